/*
 * Starts the screen and prints each row's name and badge. A person can use it to see what a real
 * server's config produces.
 */
package com.heyzap.sdk.ads;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the mediation test screen against the server that heyzap.server.url names and prints its
 * list. Not a test: plain `mvn test` skips it; `mvn -q test -Dtest=MediationTestLauncher` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTestLauncher {
    @Test
    public void launch() throws Exception {
        MediationTestActivity activity = Screen.launch();
        System.out.println("Mediation test screen:");
        // Each row is built fresh from the list's adapter, so rows off screen are printed too.
        for (int i = 0; i < Screen.list(activity).getCount(); i++) {
            ViewGroup row = Screen.row(activity, i);
            System.out.println("  " + Screen.name(row) + ": " + Screen.badge(row));
        }
    }
}
