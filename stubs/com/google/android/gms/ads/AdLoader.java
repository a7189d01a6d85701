/*
 * Stand-in for a part of Google's ads SDK, which no registry here serves: only the members that the
 * AdMob adapter and the mediation test screen call. It answers loads with test ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

/** Loads native ads: an app-install ad and a content ad in turn, each after a post to the main looper. */
public final class AdLoader {
    /**
     * Counts valid loads across all AdLoaders: even counts give an app-install ad and odd ones a
     * content ad, while the real SDK gets the format from its server.
     */
    private static int loads;

    private final Context context;
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored: instead of fetching over the network as the real SDK does, this
     * posts a canned test ad, or a failure for a null or empty ad unit ID, to the main thread.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else if (loads++ % 2 == 0) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd("Test app install ad",
                            "An app to install", image("icon.png"), Collections.singletonList(image("image.png"))));
                } else {
                    contentListener.onContentAdLoaded(new NativeContentAd("Test content ad",
                            "Content to read", image("icon.png"), Collections.singletonList(image("image.png"))));
                }
            }
        });
    }

    /** A placeholder image that ships beside this class, its drawable's bounds set to its size. */
    private NativeAd.Image image(String name) {
        URL url = AdLoader.class.getResource(name);
        try (InputStream in = url.openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new NativeAd.Image(drawable, Uri.parse(url.toString()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
