/*
 * Walks the adapter classes the scanner found, in scan order, and takes each class's shared
 * instance. It keeps only the adapters that the networks object lists by id, and writes into each
 * of them its credentials, units and started flag.
 */
package com.heyzap.mediation.config;

import android.content.Context;

import com.heyzap.internal.Constants;
import com.heyzap.mediation.adapter.NetworkAdapter;
import com.heyzap.mediation.discovery.AdapterScanner;
import com.heyzap.sdk.ads.MediationTestActivityDisabledNetworks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A loaded config. Building it sets up each listed network's adapter: its credentials, its
 * configured units and whether it is started.
 */
public final class MediationConfig {
    public final AdapterPool adapterPool;

    MediationConfig(JSONObject json, Context context) throws JSONException {
        // A missing networks object throws JSONException and fails the whole load.
        JSONObject networks = json.getJSONObject("networks");
        List<NetworkAdapter> adapters = new ArrayList<>();
        for (Class adapterClass : AdapterScanner.getAdapterClasses()) {
            NetworkAdapter adapter = NetworkAdapter.create(adapterClass);
            JSONObject network = networks.optJSONObject(adapter.getNetworkId());
            if (network == null) {
                // A scanned adapter that the config does not list is left out of the pool, so
                // MediationManager never offers it.
                continue;
            }
            Set<Constants.AdUnit> units = EnumSet.noneOf(Constants.AdUnit.class);
            // ad_units is required. Names are matched in upper case, so native becomes NATIVE, and
            // an unknown name makes valueOf throw IllegalArgumentException.
            JSONArray unitNames = network.getJSONArray("ad_units");
            for (int i = 0; i < unitNames.length(); i++) {
                units.add(Constants.AdUnit.valueOf(unitNames.getString(i).toUpperCase(Locale.US)));
            }
            adapter.networkConfig = network.optJSONObject("credentials");
            adapter.setConfiguredAdUnits(units);
            // optBoolean gives false when the enabled key is missing, so a network must be enabled
            // explicitly; the SDK check and the test-screen check apply on top of that.
            adapter.started.set(network.optBoolean("enabled") && adapter.isSdkDetected()
                    && !MediationTestActivityDisabledNetworks.isNetworkDisabled(context, adapter.getNetworkId()));
            adapters.add(adapter);
        }
        adapterPool = new AdapterPool(adapters);
    }

    /** The adapters of the networks that the config lists and the scanner found. */
    public static final class AdapterPool {
        private final List<NetworkAdapter> adapters;

        AdapterPool(List<NetworkAdapter> adapters) {
            this.adapters = Collections.unmodifiableList(adapters);
        }

        public List<NetworkAdapter> getAdapters() {
            return adapters;
        }
    }
}
