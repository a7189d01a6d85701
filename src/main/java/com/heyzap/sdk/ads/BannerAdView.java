/*
 * A view that loads one banner from a named started network and shows it as text. load asks the
 * adapter for a BANNER fetch and then, on the main thread, either reports the failure or takes the
 * ad, replaces the view's children with it and reports success. destroy sets a flag that later
 * results check.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heyzap.common.concurrency.FutureListeners;
import com.heyzap.common.concurrency.ObservableFuture;
import com.heyzap.common.fetch.FetchOptions;
import com.heyzap.common.fetch.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.MediationManager;
import com.heyzap.mediation.adapter.NetworkAdapter;

import org.json.JSONObject;

/** Shows a banner of one network inside itself. */
public final class BannerAdView extends FrameLayout {
    private HeyzapAds.BannerListener bannerListener;
    private boolean destroyed;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        bannerListener = listener;
    }

    /** Fetches a banner from that started network and shows it; the listener hears how it went. */
    public void load(String tag, String network) {
        final NetworkAdapter adapter = MediationManager.getInstance().getStartedAdapter(network);
        // An unknown or unstarted network id is reported as an error posted to the main thread,
        // not from inside this call.
        if (adapter == null) {
            Utils.mainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onAdError(BannerAdView.this, new HeyzapAds.BannerError("Network not started: " + network));
                }
            });
            return;
        }
        // If this adapter already has a banner fetch that is pending, or filled but not taken,
        // this view waits on that same future.
        ObservableFuture<FetchResult> future = adapter.fetch(FetchOptions.builder(Constants.AdUnit.BANNER).build());
        future.addListener(new FutureListeners.BaseListener<FetchResult>(future) {
            @Override
            public void onComplete(FetchResult result, Exception exception) {
                // A destroyed view ignores the result, and the ad stays untaken in the adapter,
                // where a later fetch returns it.
                if (destroyed) {
                    return;
                }
                if (!result.success) {
                    bannerListener.onAdError(BannerAdView.this, new HeyzapAds.BannerError(result.failure.errorType + ": " + result.failure.message));
                    return;
                }
                // Taking the ad clears the adapter's cache, so the next load fetches a fresh
                // banner.
                adapter.takeAd(Constants.AdUnit.BANNER);
                // The house banner is JSON, and its title becomes the text.
                TextView ad = HeyzapAds.adText(getContext(), ((JSONObject) result.ad).optString("title"), 18);
                ad.setBackgroundColor(Color.rgb(20, 40, 90));
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerListener.onAdClicked(BannerAdView.this);
                    }
                });
                // Any earlier banner is removed first, so the view holds one ad at a time.
                removeAllViews();
                addView(ad);
                bannerListener.onAdLoaded(BannerAdView.this);
            }
        }, Utils.mainThreadExecutor());
    }

    /** Empties the view and drops a load still pending. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
