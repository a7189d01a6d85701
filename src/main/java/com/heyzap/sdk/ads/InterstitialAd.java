/*
 * Shows interstitials through HeyzapAds.show and registers the interstitial unit's status
 * listener.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

import com.heyzap.internal.Constants;
import com.heyzap.mediation.MediationManager;

public final class InterstitialAd {
    /** Shows the fetched ad of that network; see {@link HeyzapAds#show}. */
    public static void showForNetwork(Activity activity, String tag, MediationManager manager, String network) {
        HeyzapAds.show(activity, Constants.AdUnit.INTERSTITIAL, tag, manager, network);
    }

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        // Replaces any earlier interstitial listener in the manager's per-unit map.
        MediationManager.getInstance().statusListeners.put(Constants.AdUnit.INTERSTITIAL, listener);
    }

    private InterstitialAd() {
    }
}
