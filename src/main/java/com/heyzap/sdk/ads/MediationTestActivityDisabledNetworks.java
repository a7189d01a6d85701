/*
 * Keeps one boolean per network id in a private preferences file, so a network's on/off choice
 * lasts across launches.
 */
package com.heyzap.sdk.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** The networks that the mediation test screen has disabled, kept in the app's preferences. */
public final class MediationTestActivityDisabledNetworks {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("MediationTestActivityDisabledNetworks", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkDisabled(Context context, String network) {
        // A network with no entry reads as false, so every network is enabled until it is switched
        // off.
        return preferences(context).getBoolean(network, false);
    }

    public static void disableNetwork(Context context, String network, boolean disabled) {
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // isNetworkDisabled call right after sees the new value.
        preferences(context).edit().putBoolean(network, disabled).apply();
    }

    private MediationTestActivityDisabledNetworks() {
    }
}
