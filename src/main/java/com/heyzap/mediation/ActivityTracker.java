/*
 * Shares the current activity between threads; the field is volatile because the config loader's
 * background thread reads it.
 */
package com.heyzap.mediation;

import android.app.Activity;

/** Holds the activity that ads and the config use as their context. */
public final class ActivityTracker {
    private volatile Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
