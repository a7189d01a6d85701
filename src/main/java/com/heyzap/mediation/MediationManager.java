/*
 * Process-wide entry point that ties the config loader to ad fetching. Adapter lookups always read
 * the current config's pool and keep only the adapters whose started flag is set. onFetchRequested
 * sends a fetch to every such adapter that is configured for the unit. It then folds their
 * outcomes into one status callback, which is delivered on the main thread through the per-unit
 * listener map.
 */
package com.heyzap.mediation;

import com.heyzap.common.concurrency.FutureListeners;
import com.heyzap.common.concurrency.ObservableFuture;
import com.heyzap.common.fetch.FetchOptions;
import com.heyzap.common.fetch.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.adapter.NetworkAdapter;
import com.heyzap.mediation.config.ConfigLoader;
import com.heyzap.mediation.config.MediationConfig;
import com.heyzap.sdk.ads.HeyzapAds;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The one mediation manager of the process. */
public final class MediationManager {
    private static final MediationManager INSTANCE = new MediationManager();

    public final ActivityTracker activityTracker = new ActivityTracker();
    /**
     * Shares the tracker so that config loads read the same activity the SDK records.
     */
    public final ConfigLoader configLoader = new ConfigLoader(activityTracker);
    /** Each ad unit's status listener; used on the main thread. */
    public final Map<Constants.AdUnit, HeyzapAds.OnStatusListener> statusListeners = new EnumMap<>(Constants.AdUnit.class);

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    /** The started adapters of the current config's pool. */
    public List<NetworkAdapter> getStartedAdapters() {
        List<NetworkAdapter> started = new ArrayList<>();
        MediationConfig config = configLoader.getCurrentConfig();
        if (config != null) {
            for (NetworkAdapter adapter : config.adapterPool.getAdapters()) {
                if (adapter.started.get()) {
                    started.add(adapter);
                }
            }
        }
        return started;
    }

    /** The started adapter with this network id, or null. */
    public NetworkAdapter getStartedAdapter(String networkId) {
        for (NetworkAdapter adapter : getStartedAdapters()) {
            // Ids are compared exactly, so the name must match the id that the adapter passes to
            // its constructor, such as heyzap.
            if (adapter.getNetworkId().equals(networkId)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * Every started adapter that has the unit configured fetches it. The unit's status listener
     * hears onAvailable once one fills, or onFailedToFetch when none does.
     */
    public void onFetchRequested(final Constants.AdUnit unit, final String tag) {
        FetchOptions options = FetchOptions.builder(unit).build();
        List<ObservableFuture<FetchResult>> futures = new ArrayList<>();
        for (NetworkAdapter adapter : getStartedAdapters()) {
            if (adapter.getConfiguredAdUnits().contains(unit)) {
                // An adapter whose fetch for this unit is still pending, or is filled but not yet
                // taken, returns that same future, so a repeated request does not start a new
                // load.
                futures.add(adapter.fetch(options));
            }
        }
        if (futures.isEmpty()) {
            // Even with no adapter to ask, the failure goes through the main-thread executor, so
            // the listener hears it on the main thread and not from inside this call.
            Utils.mainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    report(unit, tag, false);
                }
            });
            return;
        }
        // The listeners run one at a time on the main thread, so plain counters are enough.
        final int[] pending = {futures.size()};
        final boolean[] filled = {false};
        for (ObservableFuture<FetchResult> future : futures) {
            future.addListener(new FutureListeners.BaseListener<FetchResult>(future) {
                @Override
                public void onComplete(FetchResult result, Exception exception) {
                    // Every outcome counts down, even after a fill has been reported. Example with
                    // three fetches: a failure leaves pending at 2 and reports nothing; a fill
                    // then reports onAvailable; the third returns early at the filled check. If
                    // all three fail, only the last one, at zero, reports onFailedToFetch.
                    pending[0]--;
                    if (filled[0]) {
                        return;
                    }
                    // A listener that got an exception has a null result, which counts as not
                    // filled.
                    filled[0] = result != null && result.success;
                    if (filled[0] || pending[0] == 0) {
                        report(unit, tag, filled[0]);
                    }
                }
            }, Utils.mainThreadExecutor());
        }
    }

    private void report(Constants.AdUnit unit, String tag, boolean available) {
        HeyzapAds.OnStatusListener listener = statusListeners.get(unit);
        if (listener == null) {
            return;
        }
        if (available) {
            listener.onAvailable(tag);
        } else {
            listener.onFailedToFetch(tag);
        }
    }

    private MediationManager() {
    }
}
