/*
 * Helpers that find, click and wait on the test screen's views, for the tests and for
 * MediationTestLauncher. launch and reloadConfig prepare the process-wide manager and its config.
 * waitFor pumps the main looper while fetches finish on other threads. The view helpers rely on
 * fixed child positions: page under content, and name, badge and checkbox in a row. A change to
 * the screen's layout must be matched here.
 */
package com.heyzap.sdk.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.heyzap.internal.Constants;
import com.heyzap.mediation.MediationManager;
import com.heyzap.mediation.adapter.NetworkAdapter;
import com.heyzap.mediation.discovery.AdapterScanner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Drives the mediation test screen as a person would, for the tests and the launcher. */
final class Screen {
    /** Runs the main looper until the condition holds, while other threads work. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every task queued on the main looper, including posted listener callbacks,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // A short sleep lets background fetch threads progress between checks.
            Thread.sleep(5);
        }
    }

    /**
     * Starts the screen and waits for its list. What earlier tests left in the process-wide state
     * is cleared first, and the server's config is loaded once so that the screen's own load
     * brings no update.
     */
    static MediationTestActivity launch() throws Exception {
        MediationManager manager = MediationManager.getInstance();
        // The manager is a singleton, so listeners left by earlier tests are dropped here.
        manager.configLoader.updateListeners.clear();
        manager.statusListeners.clear();
        new AdapterScanner();
        for (Class adapterClass : AdapterScanner.getAdapterClasses()) {
            for (Constants.AdUnit unit : Constants.AdUnit.values()) {
                // Taking an ad of every unit from each adapter class means no ad fetched by an
                // earlier test remains to be shown.
                NetworkAdapter.create(adapterClass).takeAd(unit);
            }
        }
        // The ads' activity is set to a plain activity before the test screen exists.
        HeyzapAds.changeActivity(Robolectric.buildActivity(Activity.class).setup().get());
        reloadConfig();
        MediationTestActivity activity = Robolectric.buildActivity(MediationTestActivity.class).setup().get();
        // Returns only once the "Loading..." view has been replaced by the list.
        waitFor(() -> page(activity) instanceof ListView);
        return activity;
    }

    /** Asks for the config again and waits for it, as a later config request does. */
    static void reloadConfig() throws Exception {
        boolean[] loaded = {false};
        // A one-element array lets the lambda set a flag that waitFor then reads.
        MediationManager.getInstance().configLoader.requestConfig(config -> loaded[0] = true);
        waitFor(() -> loaded[0]);
    }

    /** The activity's content: its own page first, then what ads lay over it. */
    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** What the screen shows: "Loading...", the list or a network's page. */
    static View page(Activity activity) {
        // The page is the first child of the first child of content, under any overlays.
        return ((ViewGroup) content(activity).getChildAt(0)).getChildAt(0);
    }

    static ListView list(Activity activity) {
        return (ListView) page(activity);
    }

    /** A row of the list: its name, its on/off badge and its checkbox. */
    static ViewGroup row(Activity activity, int position) {
        ListView list = list(activity);
        // getView with no view to reuse builds a new row, so any position works, seen or not.
        return (ViewGroup) list.getAdapter().getView(position, null, list);
    }

    static String name(ViewGroup row) {
        return ((TextView) row.getChildAt(0)).getText().toString();
    }

    static String badge(ViewGroup row) {
        return ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    /** Opens the page of the network in that row. */
    static void open(Activity activity, int position) {
        // A null view is enough here, since the click goes by position.
        list(activity).performItemClick(null, position, position);
    }

    /** The first view on screen that shows this text. */
    static TextView find(View root, String text) {
        // Only a view that is shown can match. Hidden views and views on a page that has been left
        // are skipped, and the search is depth-first in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        // The search covers content, so overlays can be clicked, too.
        TextView view = find(content(activity), text);
        if (view == null) {
            throw new AssertionError("Not on screen: " + text);
        }
        view.performClick();
    }

    static void waitForToast(String text) throws Exception {
        // Only the latest toast counts, so an earlier toast with the same text does not end the
        // wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Screen() {
    }
}
