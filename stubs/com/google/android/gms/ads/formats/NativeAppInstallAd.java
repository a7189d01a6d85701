/*
 * Stand-in for a part of Google's ads SDK, which no registry here serves: only the members that the
 * AdMob adapter and the mediation test screen call. It answers loads with test ads.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public final class NativeAppInstallAd extends NativeAd {
    private final Image icon;

    /**
     * Apps can build one here, while in the real SDK this class is abstract and only the SDK
     * creates one.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence body, Image icon, List<Image> images) {
        super(headline, body, images);
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
