/*
 * Stand-in for a part of Google's ads SDK, which no registry here serves: only the members that the
 * AdMob adapter and the mediation test screen call. It answers loads with test ads.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public final class NativeContentAdView extends NativeAdView {
    View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    /**
     * Only keeps the view; clicks on it are not handled, unlike the real SDK.
     */
    public void setLogoView(View view) {
        logoView = view;
    }
}
