/*
 * Stand-in for a part of Google's ads SDK, which no registry here serves: only the members that the
 * AdMob adapter and the mediation test screen call. It answers loads with test ads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
