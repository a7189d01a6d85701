/*
 * Stand-in for a part of Google's ads SDK, which no registry here serves: only the members that the
 * AdMob adapter and the mediation test screen call. It answers loads with test ads.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
