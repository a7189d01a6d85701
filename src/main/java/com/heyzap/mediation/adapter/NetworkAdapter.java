/*
 * Base class for ad network adapters. Each subclass is kept as one shared instance per class, so
 * its started flag, credentials and units, which every config load rewrites, outlive any single
 * config. So does its per-unit fetch cache. fetch and takeAd work that cache together: fetch
 * starts a subclass load only when no usable future exists, and takeAd hands out a filled result
 * and clears it.
 */
package com.heyzap.mediation.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.heyzap.common.concurrency.ObservableFuture;
import com.heyzap.common.fetch.FetchOptions;
import com.heyzap.common.fetch.FetchResult;
import com.heyzap.internal.Constants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** One ad network: who it is, what it needs from the app, and its fetches. */
public abstract class NetworkAdapter {
    /**
     * Keyed by adapter class and guarded by create's static lock.
     */
    private static final Map<Class, NetworkAdapter> INSTANCES = new HashMap<>();

    /** True when the config enables the network, its SDK is found and the test screen allows it. */
    public final AtomicBoolean started = new AtomicBoolean();
    /** The network's credentials from the config. */
    public volatile JSONObject networkConfig;

    private final String networkId;
    private final String displayName;
    private final String sdkClassName;
    private final Set<Constants.AdUnit> supportedAdUnits;
    private final List<String> requiredPermissions;
    private final List<String> requiredActivities;
    private volatile Set<Constants.AdUnit> configuredAdUnits = Collections.emptySet();
    // A unit's fetch that is pending, or filled and not shown yet.
    private final Map<Constants.AdUnit, ObservableFuture<FetchResult>> fetches = new EnumMap<>(Constants.AdUnit.class);

    protected NetworkAdapter(String networkId, String displayName, String sdkClassName, Set<Constants.AdUnit> supportedAdUnits,
                             String[] requiredPermissions, String[] requiredActivities) {
        this.networkId = networkId;
        this.displayName = displayName;
        this.sdkClassName = sdkClassName;
        // Copied, so later changes to the caller's set do not reach the adapter.
        this.supportedAdUnits = Collections.unmodifiableSet(EnumSet.copyOf(supportedAdUnits));
        this.requiredPermissions = Arrays.asList(requiredPermissions);
        this.requiredActivities = Arrays.asList(requiredActivities);
    }

    /** The one instance of the adapter class. */
    public static synchronized NetworkAdapter create(Class adapterClass) {
        NetworkAdapter adapter = INSTANCES.get(adapterClass);
        if (adapter == null) {
            try {
                // newInstance needs a public no-argument constructor, which each adapter has. A
                // failure here surfaces as an IllegalArgumentException naming the class.
                adapter = (NetworkAdapter) adapterClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(adapterClass.getName(), e);
            }
            INSTANCES.put(adapterClass, adapter);
        }
        return adapter;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Set<Constants.AdUnit> getSupportedAdUnits() {
        return supportedAdUnits;
    }

    /** The units that the config lists for this network. */
    public Set<Constants.AdUnit> getConfiguredAdUnits() {
        return configuredAdUnits;
    }

    public void setConfiguredAdUnits(Set<Constants.AdUnit> units) {
        // EnumSet.copyOf takes an empty collection only when it is itself an EnumSet, which is
        // what MediationConfig passes.
        configuredAdUnits = Collections.unmodifiableSet(EnumSet.copyOf(units));
    }

    /** Whether the network's SDK is in the app. */
    public boolean isSdkDetected() {
        try {
            // The SDK counts as present when this class can be loaded by name.
            Class.forName(sdkClassName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean hasRequiredPermissions(Context context) {
        String[] requested = packageInfo(context, PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the app requests none, so it is treated as empty. The
        // same holds for the activities below, and containsAll of an empty required list is true.
        return Arrays.asList(requested == null ? new String[0] : requested).containsAll(requiredPermissions);
    }

    public boolean hasRequiredActivities(Context context) {
        List<String> declared = new ArrayList<>();
        ActivityInfo[] activities = packageInfo(context, PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo activity : activities == null ? new ActivityInfo[0] : activities) {
            declared.add(activity.name);
        }
        return declared.containsAll(requiredActivities);
    }

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fetches an ad of the unit. While the unit's fetch is pending, or its ad is not shown yet,
     * the same future is returned.
     */
    public synchronized ObservableFuture<FetchResult> fetch(FetchOptions options) {
        ObservableFuture<FetchResult> future = fetches.get(options.adUnit);
        // && binds tighter than ||, so a new load starts only when there is no future or the last
        // one completed without success. For example, a pending future, or a filled one not yet
        // taken, is returned as it is, while a NO_FILL result is replaced.
        if (future == null || future.isDone() && !future.resultNow().success) {
            future = new ObservableFuture<>();
            fetches.put(options.adUnit, future);
            // Stored before load runs, so a load that completes the future at once still leaves it
            // in the map, where takeAd can find it.
            load(options.adUnit, future);
        }
        return future;
    }

    /** Uses up the unit's fetched ad: returns it, or null when none is ready. */
    public synchronized FetchResult takeAd(Constants.AdUnit unit) {
        ObservableFuture<FetchResult> future = fetches.get(unit);
        // A pending or failed fetch stays in the map. A pending one stays so callers can still
        // wait on it; a failed one stays until the next fetch replaces it.
        if (future == null || !future.isDone() || !future.resultNow().success) {
            return null;
        }
        // Removing the entry makes the next fetch for the unit start a new load rather than return
        // this ad, which has already been used.
        fetches.remove(unit);
        return future.resultNow();
    }

    /** Loads an ad of the unit away from the caller's thread and completes the future with it. */
    protected abstract void load(Constants.AdUnit unit, ObservableFuture<FetchResult> result);
}
