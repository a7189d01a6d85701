/*
 * Callbacks of NativeAd.load and its impression and click reports, all on the main thread.
 */
package com.heyzap.sdk.ads;

public interface NativeListener {
    void onError(HeyzapAds.NativeError error);

    void onAdLoaded(NativeAd nativeAd);

    void onAdClicked(NativeAd nativeAd);

    void onAdShown(NativeAd nativeAd);
}
