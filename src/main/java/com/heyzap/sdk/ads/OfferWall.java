/*
 * Shows an offer wall through HeyzapAds.show and registers the offer-wall unit's status listener.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

import com.heyzap.internal.Constants;
import com.heyzap.mediation.MediationManager;

public final class OfferWall {
    /** Shows the offer wall of any started network that has one ready. */
    public static void display(Activity activity, String tag) {
        // A null network lets the ad of the first started adapter that has one be shown.
        HeyzapAds.show(activity, Constants.AdUnit.OFFERWALL, tag, MediationManager.getInstance(), null);
    }

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        MediationManager.getInstance().statusListeners.put(Constants.AdUnit.OFFERWALL, listener);
    }

    private OfferWall() {
    }
}
