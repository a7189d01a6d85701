/*
 * Stand-in for a part of Google's ads SDK, which no registry here serves: only the members that the
 * AdMob adapter and the mediation test screen call. It answers loads with test ads.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds a native ad and the views that show its parts. */
public abstract class NativeAdView extends FrameLayout {
    View headlineView;
    View bodyView;
    View imageView;
    NativeAd nativeAd;

    NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    /**
     * Only stores the ad, while the real view also uses it to record impressions and clicks.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
