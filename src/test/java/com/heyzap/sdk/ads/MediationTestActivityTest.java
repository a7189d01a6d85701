/*
 * Drives the mediation test screen under Robolectric against a test ad server and checks its list,
 * its details pages, and each ad unit's fetch, show and callbacks. Most tests use the default
 * server named by the system property. serveConfig points the screen at a temporary folder holding
 * only a config, so every fetch gets no fill. Screen.launch resets shared state, so tests do not
 * depend on their order. Results are mostly read from toasts, using waitForToast because fetches
 * finish on other threads.
 */
package com.heyzap.sdk.ads;

import static com.heyzap.sdk.ads.Screen.badge;
import static com.heyzap.sdk.ads.Screen.click;
import static com.heyzap.sdk.ads.Screen.content;
import static com.heyzap.sdk.ads.Screen.find;
import static com.heyzap.sdk.ads.Screen.launch;
import static com.heyzap.sdk.ads.Screen.name;
import static com.heyzap.sdk.ads.Screen.open;
import static com.heyzap.sdk.ads.Screen.page;
import static com.heyzap.sdk.ads.Screen.reloadConfig;
import static com.heyzap.sdk.ads.Screen.row;
import static com.heyzap.sdk.ads.Screen.waitFor;
import static com.heyzap.sdk.ads.Screen.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.MediationManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MediationTestActivityTest {
    /**
     * The server URL at class load. restoreServer puts it back after each test, since serveConfig
     * changes a process-wide property.
     */
    private static final String SERVER = System.getProperty(Utils.SERVER_URL_PROPERTY);
    /**
     * Single quotes keep the JSON readable here, and serveConfig turns them into double quotes
     * before writing.
     */
    private static final String HEYZAP = "{'enabled': true, 'credentials': {'app_id': 'a'}, 'ad_units': ['interstitial', 'video', 'banner']}";
    private static final String ADMOB = "{'enabled': true, 'credentials': {'ad_unit_id': 'u'}, 'ad_units': ['native']}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreServer() {
        System.setProperty(Utils.SERVER_URL_PROPERTY, SERVER);
    }

    /** Points the screen at a server that has this config and no ads. */
    private void serveConfig(String heyzap, String admob) throws Exception {
        String config = "{'networks': {'heyzap': " + heyzap + ", 'admob': " + admob + "}}";
        // A file URI to the folder serves config.json as the config.
        Files.write(new File(folder.getRoot(), "config.json").toPath(), config.replace('\'', '"').getBytes("UTF-8"));
        System.setProperty(Utils.SERVER_URL_PROPERTY, folder.getRoot().toURI().toString());
    }

    private static ViewGroup overlay(MediationTestActivity activity) {
        ViewGroup content = content(activity);
        // The first child of content is the screen's own page, and any later children are overlays
        // added by addContentView. The last one is on top, and null means no ad is showing.
        return content.getChildCount() > 1 ? (ViewGroup) content.getChildAt(content.getChildCount() - 1) : null;
    }

    private static void fetchAndShow(MediationTestActivity activity, String unit) throws Exception {
        click(activity, "Fetch");
        // parseAdUnit turns the button text into the unit name. For example, "Interstitial" gives
        // the toast "Heyzap INTERSTITIAL Ad Available.".
        waitForToast("Heyzap " + MediationTestActivity.parseAdUnit(unit) + " Ad Available.");
        click(activity, "Show");
        waitForToast(unit + " shown for: Heyzap");
    }

    @Test
    public void listShowsEachNetworkInIdOrderWithItsBadge() throws Exception {
        MediationTestActivity activity = launch();

        // AdMob comes before Heyzap because the rows are ordered by network id.
        assertEquals("AdMob", name(row(activity, 0)));
        assertEquals("on", badge(row(activity, 0)));
        assertEquals("Heyzap", name(row(activity, 1)));
        assertEquals("on", badge(row(activity, 1)));
    }

    @Test
    public void uncheckedNetworkIsOffAfterTheNextConfigLoad() throws Exception {
        MediationTestActivity activity = launch();
        // Child 1 of a row holds the badge and then the checkbox, the same path Screen.badge
        // reads.
        CheckBox checkBox = (CheckBox) ((ViewGroup) row(activity, 0).getChildAt(1)).getChildAt(1);
        assertTrue(checkBox.isChecked());

        checkBox.performClick();
        assertTrue(MediationTestActivityDisabledNetworks.isNetworkDisabled(activity, "admob"));

        // The relaunch loads the config again, which is when the stored disabled flag takes effect
        // and AdMob is not started.
        activity = launch();
        assertEquals("off", badge(row(activity, 0)));
        assertFalse(((CheckBox) ((ViewGroup) row(activity, 0).getChildAt(1)).getChildAt(1)).isChecked());
        assertNull(MediationManager.getInstance().getStartedAdapter("admob"));
    }

    @Test
    public void detailsPageShowsTheNetworksStatuses() throws Exception {
        // Heyzap has credentials and video only, but is disabled. The page should show the failing
        // enabled check, offer only Video, and block Fetch and Show.
        serveConfig("{'enabled': false, 'credentials': {'app_id': 'a'}, 'ad_units': ['video']}", ADMOB);
        MediationTestActivity activity = launch();

        open(activity, 1);

        View page = page(activity);
        assertTrue(find(page, "Heyzap") != null);
        assertTrue(((CheckBox) find(page, "SDK Detected")).isChecked());
        assertTrue(((CheckBox) find(page, "All Permissions Found")).isChecked());
        assertTrue(((CheckBox) find(page, "All Activities Found")).isChecked());
        assertTrue(((CheckBox) find(page, "Credentials Found")).isChecked());
        assertFalse(((CheckBox) find(page, "Network Not Enabled")).isChecked());
        assertFalse(find(page, "Interstitial").isEnabled());
        assertTrue(find(page, "Video").isEnabled());
        assertFalse(find(page, "Fetch").isEnabled());
        assertFalse(find(page, "Show").isEnabled());
    }

    @Test
    public void detailsPageShowsMissingPermissionsAndActivities() throws Exception {
        MediationTestActivity activity = launch();
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // Emptying the manifest's permissions and activities makes both checks fail on the details
        // page.
        info.requestedPermissions = new String[0];
        info.activities = new ActivityInfo[0];

        open(activity, 0);

        assertTrue(find(page(activity), "Missing Permissions") != null);
        assertTrue(find(page(activity), "Manifest Missing Activities") != null);
    }

    @Test
    public void fetchToastsTheAvailableAd() throws Exception {
        MediationTestActivity activity = launch();
        open(activity, 1);

        click(activity, "Fetch");

        waitForToast("Heyzap INTERSTITIAL Ad Available.");
    }

    @Test
    public void fetchWithNoAdToastsTheReasonAndTheManagerReportsIt() throws Exception {
        serveConfig(HEYZAP, ADMOB);
        MediationTestActivity activity = launch();
        open(activity, 1);
        // Show before any fetch must fail, since no ad has been taken.
        click(activity, "Video");
        click(activity, "Show");
        waitForToast("Video failed to show for: Heyzap");

        click(activity, "Fetch");

        // The screen's toast joins network, error type and message with a newline. The manager's
        // own failure toast comes first, so it is checked with showedToast rather than as the
        // latest toast.
        waitForToast("Heyzap\nNO_FILL: No VIDEO ad");
        assertTrue(ShadowToast.showedToast("Video failed to fetch for: Heyzap"));
    }

    @Test
    public void showInterstitialReportsShownClickedHiddenAndUsesTheAdUp() throws Exception {
        MediationTestActivity activity = launch();
        open(activity, 1);

        fetchAndShow(activity, "Interstitial");
        assertTrue(find(overlay(activity), "Test Interstitial") != null);
        // A click on the overlay background is an ad click.
        overlay(activity).performClick();
        waitForToast("Interstitial clicked for: Heyzap");
        click(activity, "Close");
        waitForToast("Interstitial hidden for: Heyzap");
        assertNull(overlay(activity));

        // The ad was used by the first show, so a second show without a fetch fails.
        click(activity, "Show");
        waitForToast("Interstitial failed to show for: Heyzap");
    }

    @Test
    public void rewardedVideoGivesTheIncentiveOnlyWhenClosedWithItsButton() throws Exception {
        MediationTestActivity activity = launch();
        open(activity, 1);
        click(activity, "Rewarded Video");

        fetchAndShow(activity, "Rewarded Video");
        // The close button marks the incentive complete.
        click(activity, "Close");
        waitForToast("Incentive received for: Heyzap");

        fetchAndShow(activity, "Rewarded Video");
        // Back closes the same kind of ad without the incentive.
        activity.onBackPressed();
        waitForToast("Incentive NOT received for: Heyzap");
    }

    @Test
    public void offerWallShowsWithNoNetworkTag() throws Exception {
        MediationTestActivity activity = launch();
        open(activity, 1);
        click(activity, "Offer Wall");

        fetchAndShow(activity, "Offer Wall");

        // With no network given, the offer wall still comes from the Heyzap test ad.
        assertTrue(find(overlay(activity), "Test Offer wall") != null);
    }

    @Test
    public void backHidesTheAdThenLeavesThePageThenClosesTheScreen() throws Exception {
        MediationTestActivity activity = launch();
        open(activity, 1);
        fetchAndShow(activity, "Interstitial");

        // Each back press undoes one level: first the overlay, then the details page, then the
        // activity itself.
        activity.onBackPressed();
        assertNull(overlay(activity));
        assertTrue(page(activity) instanceof ScrollView);

        activity.onBackPressed();
        assertTrue(page(activity) instanceof ListView);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerLoadsAtTheBottomTakesClicksAndGoesWithItsUnit() throws Exception {
        MediationTestActivity activity = launch();
        open(activity, 1);
        click(activity, "Banner");

        click(activity, "Load");

        // The banner loads on another thread. Its one child appears when the ad arrives.
        waitFor(() -> activity.bannerAdView != null && activity.bannerAdView.getChildCount() == 1);
        BannerAdView banner = activity.bannerAdView;
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("Test Banner", ((TextView) banner.getChildAt(0)).getText().toString());
        banner.getChildAt(0).performClick();
        waitForToast("Click Received");

        // Picking another unit must detach the banner and clear the field.
        click(activity, "Interstitial");
        assertNull(banner.getParent());
        assertNull(activity.bannerAdView);
    }

    @Test
    public void bannerWithNoAdToastsTheError() throws Exception {
        serveConfig(HEYZAP, ADMOB);
        MediationTestActivity activity = launch();
        open(activity, 1);
        click(activity, "Banner");

        click(activity, "Load");

        waitForToast("NO_FILL: No BANNER ad");
    }

    @Test
    public void houseNativeAdFillsTheViewsAndTakesClicks() throws Exception {
        MediationTestActivity activity = launch();
        open(activity, 1);
        click(activity, "Native");

        click(activity, "Load");

        waitFor(() -> find(page(activity), "Test Native") != null);
        ViewGroup ad = (ViewGroup) find(page(activity), "Test Native").getParent();
        assertTrue(find(ad, "A house native ad for testing.") != null);
        assertTrue(find(ad, "8x8") != null);
        assertTrue(find(ad, "16x8") != null);
        // Images load asynchronously, so the test waits for the icon's drawable.
        waitFor(() -> ((ImageView) ad.getChildAt(0)).getDrawable() != null);
        // Child 6 is the ad-choices view, which starts a view intent for the ad's URL.
        ad.getChildAt(6).performClick();
        assertEquals("https://www.example.com/adchoices", shadowOf(activity).getNextStartedActivity().getDataString());
        ((View) ad.getParent()).performClick();
        waitForToast("Ad Clicked");
    }

    @Test
    public void googleNativeAdsShowBothFormatsInTurnThroughTheirAdViews() throws Exception {
        MediationTestActivity activity = launch();
        open(activity, 0);
        // The page's first child holds the details, and its last child is where native ads are
        // placed.
        ViewGroup details = (ViewGroup) ((ViewGroup) page(activity)).getChildAt(0);
        ViewGroup nativeAdLayout = (ViewGroup) details.getChildAt(details.getChildCount() - 1);
        Set<String> shown = new HashSet<>();

        for (int i = 0; i < 2; i++) {
            click(activity, "Load");
            waitFor(() -> nativeAdLayout.getChildCount() == 1);
            String headline = nativeAdLayout.getChildAt(0) instanceof NativeAppInstallAdView ? "Test app install ad" : "Test content ad";
            assertTrue(find(nativeAdLayout, headline) != null);
            assertTrue(find(nativeAdLayout, "6x6") != null);
            assertTrue(find(nativeAdLayout, "12x6") != null);
            shown.add(headline);
        }

        // The two loads must have produced one ad of each format.
        assertEquals(2, shown.size());
        nativeAdLayout.performClick();
        waitForToast("Ad Clicked");
    }

    @Test
    public void googleNativeAdThatFailsToastsTheError() throws Exception {
        // AdMob with no credentials makes the native fetch fail with the network's error.
        serveConfig(HEYZAP, "{'enabled': true, 'ad_units': ['native']}");
        MediationTestActivity activity = launch();
        open(activity, 0);

        click(activity, "Load");

        waitForToast("NETWORK_ERROR: AdMob error code 1");
    }

    @Test
    public void changedConfigRedrawsTheListButNotADetailsPage() throws Exception {
        serveConfig(HEYZAP, ADMOB);
        MediationTestActivity activity = launch();

        // Turning AdMob off and reloading must redraw the list's badge.
        serveConfig(HEYZAP, ADMOB.replace("true", "false"));
        reloadConfig();
        waitFor(() -> "off".equals(badge(row(activity, 0))));

        open(activity, 1);
        // An update that arrives on a details page must leave the page in place.
        serveConfig(HEYZAP, ADMOB);
        reloadConfig();
        assertTrue(page(activity) instanceof ScrollView);

        ActivityController<MediationTestActivity> closed = Robolectric.buildActivity(MediationTestActivity.class).setup();
        waitFor(() -> page(closed.get()) instanceof ListView);
        closed.pause().stop().destroy();
        // After the second activity is destroyed, only the first activity's config listener is
        // left, so destroy must unregister it.
        assertEquals(1, MediationManager.getInstance().configLoader.updateListeners.size());
    }
}
