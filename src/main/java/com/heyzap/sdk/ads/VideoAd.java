/*
 * Shows video ads through HeyzapAds.show and registers the video unit's status listener.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

import com.heyzap.internal.Constants;
import com.heyzap.mediation.MediationManager;

public final class VideoAd {
    /** Shows the fetched ad of that network; see {@link HeyzapAds#show}. */
    public static void showForNetwork(Activity activity, String tag, MediationManager manager, String network) {
        HeyzapAds.show(activity, Constants.AdUnit.VIDEO, tag, manager, network);
    }

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        MediationManager.getInstance().statusListeners.put(Constants.AdUnit.VIDEO, listener);
    }

    private VideoAd() {
    }
}
