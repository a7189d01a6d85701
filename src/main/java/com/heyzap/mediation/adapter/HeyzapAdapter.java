/*
 * Fetches house ads as JSON from the mediation server on a new thread for each load. It declares
 * every ad unit and needs only the INTERNET permission.
 */
package com.heyzap.mediation.adapter;

import android.Manifest;

import com.heyzap.common.concurrency.ObservableFuture;
import com.heyzap.common.fetch.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Locale;

/** The house network: its ads come from the mediation server as ads/&lt;unit&gt;.json. */
public final class HeyzapAdapter extends NetworkAdapter {
    public HeyzapAdapter() {
        super("heyzap", "Heyzap", "com.heyzap.sdk.ads.HeyzapAds", EnumSet.allOf(Constants.AdUnit.class),
                new String[]{Manifest.permission.INTERNET}, new String[0]);
    }

    @Override
    protected void load(final Constants.AdUnit unit, final ObservableFuture<FetchResult> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lower case under US rules, so NATIVE gives ads/native.json whatever the device
                // locale.
                String path = "ads/" + unit.name().toLowerCase(Locale.US) + ".json";
                try {
                    result.set(FetchResult.filled(new JSONObject(Utils.readText(Utils.serverUrl(path)))));
                } catch (FileNotFoundException e) {
                    // URL streams throw FileNotFoundException for a missing resource, such as an
                    // HTTP 404, and that counts as no fill. Its catch must come before the
                    // IOException one because it is a subclass.
                    result.set(FetchResult.failed(Constants.FetchFailureReason.NO_FILL, "No " + unit + " ad"));
                } catch (IOException | JSONException e) {
                    result.set(FetchResult.failed(Constants.FetchFailureReason.NETWORK_ERROR, e.toString()));
                }
            }
        }).start();
    }
}
