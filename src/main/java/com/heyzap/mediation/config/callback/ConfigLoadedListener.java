/*
 * Callback that ConfigLoader calls on the main thread with each loaded config.
 */
package com.heyzap.mediation.config.callback;

import com.heyzap.mediation.config.MediationConfig;

public interface ConfigLoadedListener {
    void onConfigLoaded(MediationConfig configuration);
}
