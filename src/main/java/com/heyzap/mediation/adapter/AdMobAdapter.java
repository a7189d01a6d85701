/*
 * Fetches native ads through Google's AdLoader, which accepts either the app-install or the
 * content format. Whichever load callback fires, or the failure callback, completes the fetch's
 * future, and ObservableFuture keeps the first outcome. The adapter declares only the native unit
 * and needs INTERNET and AdActivity in the manifest. It treats its SDK as present when the
 * AdLoader class loads.
 */
package com.heyzap.mediation.adapter;

import android.Manifest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.heyzap.common.concurrency.ObservableFuture;
import com.heyzap.common.fetch.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.mediation.MediationManager;

import java.util.EnumSet;

/** Native ads from Google's ads SDK, in its app-install and content formats. */
public final class AdMobAdapter extends NetworkAdapter {
    public AdMobAdapter() {
        super("admob", "AdMob", "com.google.android.gms.ads.AdLoader", EnumSet.of(Constants.AdUnit.NATIVE),
                new String[]{Manifest.permission.INTERNET}, new String[]{"com.google.android.gms.ads.AdActivity"});
    }

    @Override
    protected void load(Constants.AdUnit unit, final ObservableFuture<FetchResult> result) {
        // The unit id comes from the config's credentials object. With no credentials, or no
        // ad_unit_id in them, the loader is built with a null unit id.
        String adUnitId = networkConfig == null ? null : networkConfig.optString("ad_unit_id", null);
        // The loader's context is the activity last given to the tracker.
        new AdLoader.Builder(MediationManager.getInstance().activityTracker.getActivity(), adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        result.set(FetchResult.filled(ad));
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        result.set(FetchResult.filled(ad));
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Every load failure maps to NETWORK_ERROR, and the SDK's numeric code is
                        // kept only in the message.
                        result.set(FetchResult.failed(Constants.FetchFailureReason.NETWORK_ERROR, "AdMob error code " + errorCode));
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
