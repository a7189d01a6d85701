/*
 * Stand-in for a part of Google's ads SDK, which no registry here serves: only the members that the
 * AdMob adapter and the mediation test screen call. It answers loads with test ads.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

/** What both native formats have: a headline, a body and images. */
public abstract class NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final List<Image> images;

    NativeAd(CharSequence headline, CharSequence body, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.images = images;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public List<Image> getImages() {
        return images;
    }

    public static final class Image {
        private final Drawable drawable;
        private final Uri uri;

        /**
         * Public here, while in the real SDK Image is abstract and only the SDK creates one.
         */
        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
