/*
 * A static front for rewarded video: it shows through HeyzapAds.show and stores the listeners that
 * show and hide consult.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

import com.heyzap.internal.Constants;
import com.heyzap.mediation.MediationManager;

/** Rewarded video: closed with its button, the incentive is complete; closed by back, it is not. */
public final class IncentivizedAd {
    /** Shows the fetched ad of that network; the custom info is for server-side rewards. */
    public static void showForNetwork(Activity activity, String tag, String customInfo, MediationManager manager, String network) {
        HeyzapAds.show(activity, Constants.AdUnit.INCENTIVIZED, tag, manager, network);
    }

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        // One listener per unit is kept in the manager's map, so this replaces any earlier one for
        // rewarded video.
        MediationManager.getInstance().statusListeners.put(Constants.AdUnit.INCENTIVIZED, listener);
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        // A single static slot, shared by every rewarded ad and replaced on each call.
        HeyzapAds.incentiveResultListener = listener;
    }

    private IncentivizedAd() {
    }
}
