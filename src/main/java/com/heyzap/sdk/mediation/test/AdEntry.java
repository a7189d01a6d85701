/*
 * Holds one network's row data for the test screen: the adapter, whether its SDK is present, its
 * status and its config.
 */
package com.heyzap.sdk.mediation.test;

import com.heyzap.mediation.adapter.NetworkAdapter;

import org.json.JSONObject;

/** One network's row on the mediation test screen. */
public final class AdEntry {
    public final String name;
    public final NetworkAdapter adapter;
    /** 1 when the network's SDK is detected, else 0. */
    public final int detectionStatus;
    /** Set by the test screen; 1 means credentials found and enabled. */
    public int networkStatus;
    public JSONObject networkConfig;

    public AdEntry(String name, NetworkAdapter adapter) {
        this.name = name;
        this.adapter = adapter;
        // Read once when the entry is built, so a later change in detection is not seen.
        this.detectionStatus = adapter.isSdkDetected() ? 1 : 0;
    }

    public boolean isEnabled() {
        // Any networkStatus other than 1, including the default 0, counts as disabled.
        return networkStatus == 1;
    }

    /** Takes the adapter's credentials. */
    public void update(NetworkAdapter adapter) {
        // Copies the config of the adapter passed in, which may differ from the entry's own
        // adapter.
        networkConfig = adapter.networkConfig;
    }
}
