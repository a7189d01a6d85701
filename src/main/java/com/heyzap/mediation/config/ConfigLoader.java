/*
 * Fetches config.json on a new thread and parses it there into a MediationConfig. It then moves to
 * the main thread to store the text and the config, call the caller's listener and, when the text
 * differs from the previous load, run the update listeners. content and config are written only in
 * that main-thread step.
 */
package com.heyzap.mediation.config;

import com.heyzap.internal.Logger;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.ActivityTracker;
import com.heyzap.mediation.config.callback.ConfigLoadedListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Loads the mediation config (config.json) from the mediation server. */
public final class ConfigLoader {
    /** Run on the main thread when a load brings content that differs from the config held. */
    public final List<Runnable> updateListeners = new ArrayList<>();

    private final ActivityTracker activityTracker;
    // Both are used on the main thread only.
    private String content;
    private MediationConfig config;

    public ConfigLoader(ActivityTracker activityTracker) {
        this.activityTracker = activityTracker;
    }

    /** The config of the last load, or null before the first. */
    public MediationConfig getCurrentConfig() {
        return config;
    }

    /**
     * Loads the config off the main thread, keeps it as the current one and hands it to the
     * listener on the main thread. A failed load is logged, and nothing is called.
     */
    public void requestConfig(final ConfigLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String loaded = Utils.readText(Utils.serverUrl("config.json"));
                    // Adapters are shared instances, so building the config here already rewrites
                    // their credentials, units and started flags before the main thread swaps in
                    // this config.
                    final MediationConfig loadedConfig = new MediationConfig(new JSONObject(loaded), activityTracker.getActivity());
                    Utils.mainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The first load has no earlier content, so it never counts as an
                            // update. Later loads compare the raw text, so any change in it
                            // counts, even a change in formatting only.
                            boolean updated = content != null && !content.equals(loaded);
                            content = loaded;
                            config = loadedConfig;
                            listener.onConfigLoaded(loadedConfig);
                            if (updated) {
                                // Iterates a copy, so an update listener can add or remove
                                // listeners without a ConcurrentModificationException.
                                for (Runnable updateListener : new ArrayList<>(updateListeners)) {
                                    updateListener.run();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches alike an unset server property, I/O and JSON errors, and a bad unit
                    // name from the config.
                    Logger.log(e);
                }
            }
        }).start();
    }
}
