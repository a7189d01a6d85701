/*
 * Records which known adapter classes are present. Scanning happens only in the constructor, so
 * getAdapterClasses stays empty until a scanner has been built. Repeated scans add nothing new,
 * and the set keeps list order.
 */
package com.heyzap.mediation.discovery;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Finds which of the known adapters the app holds. */
public final class AdapterScanner {
    private static final String[] KNOWN_ADAPTERS = {
            "com.heyzap.mediation.adapter.HeyzapAdapter",
            "com.heyzap.mediation.adapter.AdMobAdapter",
    };
    private static final Set<Class> ADAPTER_CLASSES = Collections.synchronizedSet(new LinkedHashSet<Class>());

    public AdapterScanner() {
        for (String name : KNOWN_ADAPTERS) {
            try {
                ADAPTER_CLASSES.add(Class.forName(name));
            } catch (ClassNotFoundException e) {
                // That adapter is not in the app.
            }
        }
    }

    /** The adapter classes that the scans found. */
    public static Set<Class> getAdapterClasses() {
        synchronized (ADAPTER_CLASSES) {
            // Copied while holding the set's lock, because iterating a synchronized set needs that
            // lock.
            return new LinkedHashSet<>(ADAPTER_CLASSES);
        }
    }
}
