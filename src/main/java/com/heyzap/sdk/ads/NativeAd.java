/*
 * Loads one native ad from a named started network and hands it out through the listeners. load
 * fetches the NATIVE unit, takes the ad once the fetch succeeds, then branches on its type. A
 * Google app-install or content ad goes straight to the AdmobListener. Any other ad is parsed as
 * JSON into this object's fields, after which NativeListener.onAdLoaded lets the app read them
 * through the getters. Every listener call arrives on the main thread. doImpression and doClick
 * report the ad's display and clicks back to the same NativeListener.
 */
package com.heyzap.sdk.ads;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.heyzap.common.concurrency.FutureListeners;
import com.heyzap.common.concurrency.ObservableFuture;
import com.heyzap.common.fetch.FetchOptions;
import com.heyzap.common.fetch.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.MediationManager;
import com.heyzap.mediation.adapter.NetworkAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;

/**
 * A native ad of one network. A house ad fills its own fields; an ad in one of Google's formats
 * goes to the AdmobListener as it is.
 */
public final class NativeAd {
    /**
     * load, doImpression and doClick call this without a null check, so it must be set before any
     * of them.
     */
    private NativeListener listener;
    /**
     * Needed only when the network returns a Google format, and then called without a null check.
     */
    private AdmobListener admobListener;
    private View view;
    /**
     * Stays true after the first doImpression, so onAdShown fires once per NativeAd.
     */
    private boolean impressionReported;
    private String title;
    private String body;
    private Image icon;
    private Image coverImage;
    private Image adChoicesImage;
    private String adChoicesUrl;

    public NativeAd(NativeAdOptions options) {
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    public void setAdmobListener(AdmobListener listener) {
        admobListener = listener;
    }

    /** Fetches a native ad from that started network. */
    public void load(String tag, final String network) {
        // null means the network is not started. The error is posted rather than called directly,
        // so it arrives on the main thread like a fetch result.
        final NetworkAdapter adapter = MediationManager.getInstance().getStartedAdapter(network);
        if (adapter == null) {
            Utils.mainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new HeyzapAds.NativeError("Network not started: " + network));
                }
            });
            return;
        }
        ObservableFuture<FetchResult> future = adapter.fetch(FetchOptions.builder(Constants.AdUnit.NATIVE).build());
        future.addListener(new FutureListeners.BaseListener<FetchResult>(future) {
            @Override
            public void onComplete(FetchResult result, Exception exception) {
                // The message joins the failure's type and text. For example, a failed Google
                // fetch is expected to read "NETWORK_ERROR: AdMob error code 1".
                if (!result.success) {
                    listener.onError(new HeyzapAds.NativeError(result.failure.errorType + ": " + result.failure.message));
                    return;
                }
                // Takes the fetched ad from the adapter's store so it is used once. The object
                // handed on is still result.ad.
                adapter.takeAd(Constants.AdUnit.NATIVE);
                if (result.ad instanceof NativeAppInstallAd) {
                    admobListener.onAppInstallAdLoaded(NativeAd.this, (NativeAppInstallAd) result.ad);
                } else if (result.ad instanceof NativeContentAd) {
                    admobListener.onContentAdLoaded(NativeAd.this, (NativeContentAd) result.ad);
                } else {
                    // If fill throws, fields it set before the failing key keep their new values,
                    // and the listener gets the exception's text instead of onAdLoaded.
                    try {
                        fill((JSONObject) result.ad);
                    } catch (JSONException | MalformedURLException e) {
                        listener.onError(new HeyzapAds.NativeError(e.toString()));
                        return;
                    }
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        }, Utils.mainThreadExecutor());
    }

    /**
     * title, body, icon and cover_image are required, and a missing one throws JSONException. The
     * ad-choices image and URL are optional. optString with a null default leaves adChoicesUrl
     * null when the key is absent.
     */
    private void fill(JSONObject ad) throws JSONException, MalformedURLException {
        title = ad.getString("title");
        body = ad.getString("body");
        icon = new Image(ad.getJSONObject("icon"));
        coverImage = new Image(ad.getJSONObject("cover_image"));
        adChoicesImage = ad.has("ad_choices_image") ? new Image(ad.getJSONObject("ad_choices_image")) : null;
        adChoicesUrl = ad.optString("ad_choices_url", null);
    }

    /** Keeps the view that shows the ad. */
    public void registerView(View view) {
        // Only stores the view. Impressions and clicks are reported through doImpression and
        // doClick.
        this.view = view;
    }

    /** Reports that the ad was seen, once. */
    public void doImpression() {
        if (!impressionReported) {
            impressionReported = true;
            listener.onAdShown(this);
        }
    }

    /**
     * Unlike doImpression, there is no guard, so every call reports a click.
     */
    public void doClick(View clicked) {
        listener.onAdClicked(this);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Image getIcon() {
        return icon;
    }

    public Image getCoverImage() {
        return coverImage;
    }

    public Image getAdChoicesImage() {
        return adChoicesImage;
    }

    public String getAdChoicesUrl() {
        return adChoicesUrl;
    }

    public static final class NativeAdOptions {
    }

    public interface AdmobListener {
        void onAppInstallAdLoaded(NativeAd nativeAd, NativeAppInstallAd nativeAppInstallAd);

        void onContentAdLoaded(NativeAd nativeAd, NativeContentAd nativeContentAd);
    }

    /** An image of the ad, its URL resolved against the server's. */
    public static final class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(JSONObject image) throws JSONException, MalformedURLException {
            // getString throws when url is missing. serverUrl throws MalformedURLException, which
            // fill passes on to load's error path.
            url = Utils.serverUrl(image.getString("url")).toString();
            width = image.getInt("width");
            height = image.getInt("height");
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
