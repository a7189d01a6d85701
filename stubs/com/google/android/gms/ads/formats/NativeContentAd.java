/*
 * Stand-in for a part of Google's ads SDK, which no registry here serves: only the members that the
 * AdMob adapter and the mediation test screen call. It answers loads with test ads.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public final class NativeContentAd extends NativeAd {
    private final Image logo;

    /**
     * Apps can build one here, while in the real SDK this class is abstract and only the SDK
     * creates one.
     */
    public NativeContentAd(CharSequence headline, CharSequence body, Image logo, List<Image> images) {
        super(headline, body, images);
        this.logo = logo;
    }

    public Image getLogo() {
        return logo;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
