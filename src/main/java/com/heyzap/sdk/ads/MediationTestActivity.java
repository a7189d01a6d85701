/*
 * Runs a test screen that lists every discovered ad-network adapter, shows each one's integration
 * checks, and lets a tester fetch and show each ad unit the adapter supports. onCreate builds one
 * AdEntry per adapter class, keyed by network id, and shows a loading text. reloadNetworkStatus
 * then requests the mediation config, writes each adapter's state into its entry and calls
 * showNetworkList; a listener registered on the config loader repeats this on every config update
 * until onDestroy removes it. Tapping a row replaces the list with a detail screen built inline,
 * and detailShowing records which screen is up. Images for native ads are loaded by ImageLoadTask,
 * and NetworkListAdapter draws the list rows.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.heyzap.common.concurrency.FutureListeners;
import com.heyzap.common.concurrency.HandlerExecutorService;
import com.heyzap.common.concurrency.ObservableFuture;
import com.heyzap.common.fetch.FetchOptions;
import com.heyzap.common.fetch.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.MediationManager;
import com.heyzap.mediation.adapter.NetworkAdapter;
import com.heyzap.mediation.config.ConfigLoader;
import com.heyzap.mediation.config.MediationConfig;
import com.heyzap.mediation.config.callback.ConfigLoadedListener;
import com.heyzap.mediation.discovery.AdapterScanner;
import com.heyzap.sdk.mediation.test.AdEntry;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

public final class MediationTestActivity extends Activity {
    /**
     * Keyed by network id. Because it is a TreeMap, iteration runs in ascending key order, which
     * fixes the order of adNames and so the order of the list rows. If two adapter classes report
     * the same network id, the later put replaces the earlier entry.
     */
    TreeMap<String, AdEntry> adEntries = new TreeMap<>();
    /**
     * Display names copied once in onCreate, in the map's key order. List rows and taps map a
     * position back to an entry by searching the map for a matching name. If two entries share a
     * display name, the one found last in key order wins.
     */
    List<String> adNames;

    /**
     * The single banner currently on screen, or null. Every path that replaces or removes it does
     * the same steps: read its parent, destroy it, detach it if it still has a parent, then clear
     * this field. That keeps at most one banner alive.
     */
    @Nullable
    BannerAdView bannerAdView;
    /**
     * Root view given to setContentView. The loading text, the network list and a detail screen
     * replace each other here through removeAllViews. Banners are added with addContentView
     * instead, so they sit beside this container and are not removed when its children are
     * swapped.
     */
    private FrameLayout container;
    /**
     * True while a network's detail screen fills the container. A row tap sets it and
     * showNetworkList clears it. The reload listener skips refreshes while it is true, and
     * onBackPressed uses it to choose between going back to the list and leaving the activity.
     */
    private boolean detailShowing = false;
    /**
     * Backed by a Handler on the main looper. Fetch listeners are attached with it, so it has to
     * exist before any detail screen can issue a fetch.
     */
    ExecutorService executor;
    /**
     * Kept in a field so onDestroy can remove the exact Runnable instance that onCreate added to
     * the loader's listener list.
     */
    private Runnable reloadListener;

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        executor = new HandlerExecutorService(new Handler(Looper.getMainLooper()));
        // Registers this activity with the manager's activity tracker. reloadNetworkStatus also
        // calls changeActivity with this activity before each config request.
        MediationManager.getInstance().activityTracker.setActivity(this);

        new AdapterScanner();
        // Each discovered adapter class is instantiated once here. The entry keeps that instance,
        // and reloadNetworkStatus later finds the entry again through the same getNetworkId value.
        for (Class adapterClass : AdapterScanner.getAdapterClasses()) {
            NetworkAdapter adapter = NetworkAdapter.create(adapterClass);
            adEntries.put(adapter.getNetworkId(), new AdEntry(adapter.getDisplayName(), adapter));
        }

        // Anonymous ArrayList subclass whose instance initializer copies the display names once.
        // Entries change later through reloadNetworkStatus, but this list does not, so the row
        // order and names stay fixed for the life of the activity.
        adNames = new ArrayList<String>() {
            {
                for (AdEntry adEntry : adEntries.values()) {
                    add(adEntry.name);
                }
            }
        };

        // The container becomes the whole content view. Later swaps only change its children,
        // never the content view itself.
        container = new FrameLayout(this);
        setContentView(container);


        //Show an update message while we load the adapters configuration
        TextView pleaseWait = new TextView(this);
        // Placeholder that stays up until the first config load reaches showNetworkList and
        // replaces it with the list.
        pleaseWait.setText("Loading...");
        container.removeAllViews();
        container.addView(pleaseWait);

        // Reload the network status on configuration updates unless a network's details are showing
        ConfigLoader statusLoader = MediationManager.getInstance().configLoader;
        // Runs on every config update until the screen is destroyed. It is skipped while a
        // network's details are showing, so a refresh does not throw the user back to the list.
        reloadListener = new Runnable() {
            public final void run() {
                if (!detailShowing) {
                    reloadNetworkStatus();
                }
            }
        };
        statusLoader.updateListeners.add(reloadListener);

        // First status load. This call and every later update from the listener both end in
        // showNetworkList, and each of them rebuilds the list from scratch.
        reloadNetworkStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, the config loader would keep calling reloadNetworkStatus on a
        // destroyed activity and would keep a reference to it.
        MediationManager.getInstance().configLoader.updateListeners.remove(reloadListener);
    }

    /**
     * Builds a new ListView over a snapshot of adNames and clears detailShowing, so config updates
     * refresh the list again. Row taps build the whole detail screen inline. The final swap is
     * posted through runOnUiThread, which runs it at once on the main thread and queues it from
     * any other thread. Before the list is shown, any banner is destroyed and detached, because
     * banners live outside the container and would otherwise stay on top of the list.
     */
    private void showNetworkList() {
        detailShowing = false;
        ListView listView = new ListView(this);
        // The names are copied into an array for the ArrayAdapter constructor. The adapter's
        // getItem returns these strings by position.
        final String[] strings = new String[adNames.size()];
        adNames.toArray(strings);
        // The map is passed by reference, so each row reads its entry's status at the moment the
        // row is drawn, not when the list was built.
        final NetworkListAdapter adapter = new NetworkListAdapter(this, strings, adEntries);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scans every entry and keeps the last one whose display name equals the tapped
                // name. If no name matches, entry stays null and the tap does nothing.
                AdEntry entry = null;
                String adapterName = (String) adapter.getItem(position);
                for (Map.Entry<String, AdEntry> stringAdEntryEntry : adEntries.entrySet()) {
                    entry = stringAdEntryEntry.getValue().name.equals(adapterName) ? stringAdEntryEntry.getValue() : entry;
                }

                if (entry != null) {
                    final AdEntry adEntry = entry;
                    // From this point the reload listener stops rebuilding the list, until back or
                    // another showNetworkList call clears the flag.
                    detailShowing = true;
                    // TITLE - detection
                    CheckBox detectedBox = new CheckBox(MediationTestActivity.this);
                    // The check boxes on this screen are read-only indicators: clicks are
                    // disabled, and only the code sets their checked state and colour.
                    detectedBox.setTextSize(22);
                    detectedBox.setClickable(false);
                    // detectionStatus 0 gives a red unchecked "No SDK Detected" and 1 gives a
                    // green checked "SDK Detected". Any other value leaves the box with no text
                    // and no colour.
                    switch (adEntry.detectionStatus) {
                        case 0:
                            detectedBox.setText("No SDK Detected");
                            detectedBox.setBackgroundColor(Color.RED);
                            break;
                        case 1:
                            detectedBox.setText("SDK Detected");
                            detectedBox.setChecked(true);
                            detectedBox.setBackgroundColor(Color.GREEN);
                            break;
                    }

                    LinearLayout detailsLayout = new LinearLayout(MediationTestActivity.this);
                    detailsLayout.setOrientation(LinearLayout.VERTICAL);
                    // Manifest Verification Items
                    final CheckBox permissionsBox = new CheckBox(MediationTestActivity.this);
                    permissionsBox.setTextSize(20);
                    permissionsBox.setClickable(false);
                    final CheckBox activitiesBox = new CheckBox(MediationTestActivity.this);
                    activitiesBox.setTextSize(20);
                    activitiesBox.setClickable(false);
                    Logger.log(adEntry.adapter);
                    // Both manifest checks query the adapter with this activity as context. They
                    // run again each time the detail screen opens, so the boxes reflect the
                    // current install.
                    if (adEntry.adapter.hasRequiredActivities(MediationTestActivity.this)) {
                        activitiesBox.setBackgroundColor(Color.GREEN);
                        activitiesBox.setText("All Activities Found");
                        activitiesBox.setChecked(true);
                    } else {
                        activitiesBox.setBackgroundColor(Color.RED);
                        activitiesBox.setText("Manifest Missing Activities");
                    }

                    if (adEntry.adapter.hasRequiredPermissions(MediationTestActivity.this)) {
                        permissionsBox.setBackgroundColor(Color.GREEN);
                        permissionsBox.setText("All Permissions Found");
                        permissionsBox.setChecked(true);
                    } else {
                        permissionsBox.setBackgroundColor(Color.RED);
                        permissionsBox.setText("Missing Permissions");
                    }

                    detailsLayout.addView(permissionsBox);
                    detailsLayout.addView(activitiesBox);
                    // VERIFICATION VIEW STUFF

                    LinearLayout verificationLayout = new LinearLayout(MediationTestActivity.this);
                    verificationLayout.setOrientation(LinearLayout.VERTICAL);
                    // Credentials and network status items
                    final CheckBox enableBox = new CheckBox(MediationTestActivity.this);
                    enableBox.setTextSize(20);
                    enableBox.setClickable(false);

                    final CheckBox credBox = new CheckBox(MediationTestActivity.this);
                    credBox.setTextSize(20);
                    credBox.setClickable(false);

                    // Despite their names, enableBox carries the credentials line and credBox
                    // carries the enabled line. Status 0 shows both red, 1 shows both green and
                    // checked, 2 shows credentials green but enabled red, and 3 shows both grey
                    // with "Network Error". Any other value leaves both blank. In this class,
                    // reloadNetworkStatus only ever writes 1 or 2.
                    switch (adEntry.networkStatus) {
                        case 0:
                            enableBox.setText("No Credentials Found");
                            credBox.setText("Network Not Enabled");
                            enableBox.setBackgroundColor(Color.RED);
                            credBox.setBackgroundColor(Color.RED);
                            break;
                        case 1:
                            enableBox.setText("Credentials Found");
                            enableBox.setBackgroundColor(Color.GREEN);
                            enableBox.setChecked(true);
                            credBox.setText("Network Enabled");
                            credBox.setBackgroundColor(Color.GREEN);
                            credBox.setChecked(true);
                            break;
                        case 2:
                            enableBox.setText("Credentials Found");
                            enableBox.setBackgroundColor(Color.GREEN);
                            enableBox.setChecked(true);
                            credBox.setText("Network Not Enabled");
                            credBox.setBackgroundColor(Color.RED);
                            break;
                        case 3:
                            enableBox.setText("Network Error");
                            enableBox.setBackgroundColor(Color.GRAY);
                            credBox.setText("Network Error");
                            credBox.setBackgroundColor(Color.GRAY);
                            break;
                    }
                    verificationLayout.addView(enableBox);
                    verificationLayout.addView(credBox);

                    //retrieve ad unit combos, and inflate
                    ScrollView scrollView = new ScrollView(MediationTestActivity.this);
                    LinearLayout linearLayout = new LinearLayout(MediationTestActivity.this);
                    // Holds whatever native ad is loaded. It stays visible by default until a
                    // radio listener hides it, and it is placed last in the screen, below all the
                    // buttons.
                    LinearLayout nativeAdLayout = new LinearLayout(MediationTestActivity.this);

                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(MediationTestActivity.this);
                    // The title shows the display name that was tapped, not the network id.
                    title.setText(adapterName);
                    title.setTextSize(40);
                    title.setTextColor(Color.WHITE);

                    // Holds one RadioButton per supported unit. When a RadioButton without an id
                    // is added to a RadioGroup, the group assigns it one. The group.check call and
                    // the findViewById lookups in the click handlers depend on that id.
                    final RadioGroup group = new RadioGroup(MediationTestActivity.this);
                    Set<Constants.AdUnit> adUnits = adEntry.adapter.getSupportedAdUnits();

                    final Button fetchButton = new Button(MediationTestActivity.this);
                    fetchButton.setTextSize(20);
                    fetchButton.setText("Fetch");

                    final Button showButton = new Button(MediationTestActivity.this);
                    showButton.setTextSize(20);
                    showButton.setText("Show");

                    final Button bannerShowButton = new Button(MediationTestActivity.this);
                    bannerShowButton.setTextSize(20);
                    bannerShowButton.setText("Load");

                    final Button nativeShowButton = new Button(MediationTestActivity.this);
                    nativeShowButton.setTextSize(20);
                    nativeShowButton.setText("Load");

                    // Starting layout before any radio is checked: Fetch and Show are visible, and
                    // both Load buttons are hidden. Checking the first radio below can change this
                    // at once.
                    fetchButton.setVisibility(View.VISIBLE);
                    showButton.setVisibility(View.VISIBLE);
                    bannerShowButton.setVisibility(View.GONE);
                    nativeShowButton.setVisibility(View.GONE);

                    // With a null unit set no radios are built, and the else branch near the end
                    // disables Fetch and Show.
                    if (adUnits != null) {
                        // Makes the first button actually added to the group the checked one.
                        boolean checked = true;
                        for (final Constants.AdUnit unit : adUnits) {
                            RadioButton radioButton = new RadioButton(MediationTestActivity.this);
                            radioButton.setTextSize(20);
                            radioButton.setTextColor(Color.WHITE);
                            // Units that are supported but not configured still appear, but
                            // disabled. RadioGroup.check does not look at the enabled state, so a
                            // disabled first button can still end up checked.
                            if (!adEntry.adapter.getConfiguredAdUnits().contains(unit)) {
                                radioButton.setEnabled(false);
                            }

                            // These exact labels are read back from the checked button and parsed
                            // by parseAdUnit, so renaming a label means changing parseAdUnit too.
                            // A unit outside this chain hits continue before it gets a listener or
                            // is added, so it never uses up the first-checked slot.
                            if (unit == Constants.AdUnit.INTERSTITIAL) {
                                radioButton.setText("Interstitial");
                            } else if (unit == Constants.AdUnit.INCENTIVIZED) {
                                radioButton.setText("Rewarded Video");
                            } else if (unit == Constants.AdUnit.VIDEO) {
                                radioButton.setText("Video");
                            } else if (unit == Constants.AdUnit.BANNER) {
                                radioButton.setText("Banner");
                            } else if (unit == Constants.AdUnit.OFFERWALL) {
                                radioButton.setText("Offer Wall");
                            } else if (unit == Constants.AdUnit.NATIVE) {
                                radioButton.setText("Native");
                            } else {
                                continue;
                            }

                            // RadioGroup unchecks the old button and checks the new one, and each
                            // change fires that button's listener. The Banner and Native listeners
                            // hide their own Load button when unchecked and hide Fetch and Show
                            // when checked. The plain-unit listener only acts when checked.
                            // Example: switching from Banner to Video first runs Banner's uncheck,
                            // which hides Load and tears down the banner, then Video's check,
                            // which shows Fetch and Show.
                            if (unit == Constants.AdUnit.BANNER) {
                                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            fetchButton.setVisibility(View.GONE);
                                            showButton.setVisibility(View.GONE);
                                            bannerShowButton.setVisibility(View.VISIBLE);
                                        } else {
                                            // Leaving the Banner option tears down any loaded
                                            // banner. The parent is read before destroy, and the
                                            // view is removed only if it is still attached.
                                            if (bannerAdView != null) {
                                                ViewManager bannerParent = (ViewManager) bannerAdView.getParent();

                                                bannerAdView.destroy();
                                                if (bannerParent != null) {
                                                    bannerParent.removeView(bannerAdView);
                                                }

                                                bannerAdView = null;
                                            }
                                            bannerShowButton.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } else if (unit == Constants.AdUnit.NATIVE) {
                                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            fetchButton.setVisibility(View.GONE);
                                            showButton.setVisibility(View.GONE);
                                            nativeShowButton.setVisibility(View.VISIBLE);

                                            // Hiding the layout on uncheck does not remove a
                                            // loaded native ad's views. Reselecting Native shows
                                            // the same ad again without reloading it.
                                            nativeAdLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            nativeShowButton.setVisibility(View.GONE);

                                            nativeAdLayout.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } else {
                                // Interstitial, video, rewarded and offer-wall buttons share this
                                // listener. It only reveals Fetch and Show and relies on the
                                // Banner and Native listeners to hide their own Load buttons.
                                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            fetchButton.setVisibility(View.VISIBLE);
                                            showButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }

                            // The listener is set before the button is added and checked, so the
                            // group.check call below fires it right away. Example: if the first
                            // unit built is BANNER, Fetch and Show hide and the banner Load button
                            // appears as soon as the screen is built.
                            group.addView(radioButton);

                            if (checked) {
                                group.check(radioButton.getId());
                                checked = false;
                            }
                        }
                    }

                    // Click handlers are attached only when units exist and the entry reports
                    // itself enabled. Otherwise Fetch and Show are disabled, and the two Load
                    // buttons have no click handler at all.
                    if (adUnits != null && adEntry.isEnabled()) {
                        fetchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // The unit is recovered from the checked button's label. The
                                // activity-level findViewById works because the detail screen is
                                // inside the content view.
                                String clicked = ((TextView) MediationTestActivity.this.findViewById(group.getCheckedRadioButtonId())).getText().toString();
                                final Constants.AdUnit unit = parseAdUnit(clicked);

                                if (unit == Constants.AdUnit.BANNER) {

                                } else if (adEntry != null && adEntry.networkConfig != null) {
                                    // The fetch runs only when reloadNetworkStatus has copied a
                                    // network config into the entry. The manager is told about the
                                    // request under the default tag, and then this entry's adapter
                                    // fetches with options built for the chosen unit alone.
                                    MediationManager.getInstance().onFetchRequested(unit, Constants.DEFAULT_TAG);
                                    final FetchOptions options = FetchOptions.builder(unit).build();
                                    final ObservableFuture<FetchResult> future = adEntry.adapter.fetch(options);
                                    // The listener runs on executor, which posts to the main
                                    // looper. runOnUiThread then runs the toast at once. On
                                    // failure, the result's failure field supplies the type and
                                    // message.
                                    future.addListener(new FutureListeners.BaseListener<FetchResult>(future) {
                                        @Override
                                        public final void onComplete(FetchResult fetchResult, Exception exception) {
                                            // A success toast reads display name, unit and "Ad
                                            // Available." on one line, with the unit written
                                            // through its toString.
                                            if (fetchResult.success) {
                                                final String available = adEntry.adapter.getDisplayName() + " " + unit + " " + "Ad Available.";
                                                runOnUiThread(new Runnable() {
                                                    public final void run() {
                                                        Toast.makeText(MediationTestActivity.this, available, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } else {
                                                // A failure toast is two lines: the display name,
                                                // then the failure's error type and message
                                                // separated by a colon.
                                                final String message = adEntry.adapter.getDisplayName() + "\n" + fetchResult.failure.errorType + ": " + fetchResult.failure.message;
                                                runOnUiThread(new Runnable() {
                                                    public final void run() {
                                                        Toast.makeText(MediationTestActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        }
                                    }, executor);
                                }
                            }
                        });

                        showButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // The label is kept as text because every toast below begins with
                                // it. For example, after a video shows, the toast reads "Video
                                // shown for: " followed by the display name.
                                final String adUnitName = ((TextView) MediationTestActivity.this.findViewById(group.getCheckedRadioButtonId())).getText().toString();
                                Constants.AdUnit unit = parseAdUnit(adUnitName);

                                // The network id serves as the placement tag, which is what the
                                // showForNetwork calls below receive to target this network.
                                String placementTag = adEntry.adapter.getNetworkId();
                                // Each callback builds its message first and then posts the toast
                                // with runOnUiThread, so callbacks may arrive on any thread.
                                // onAvailable and the two audio callbacks do nothing.
                                HeyzapAds.OnStatusListener listener = new HeyzapAds.OnStatusListener() {
                                    public final void onShow(String tag) {
                                        final String shown = adUnitName + " shown for: " + adEntry.adapter.getDisplayName();
                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Toast.makeText(MediationTestActivity.this, shown, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    public final void onClick(String tag) {
                                        final String clicked = adUnitName + " clicked for: " + adEntry.adapter.getDisplayName();
                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Toast.makeText(MediationTestActivity.this, clicked, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    public final void onHide(String tag) {
                                        final String hidden = adUnitName + " hidden for: " + adEntry.adapter.getDisplayName();
                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Toast.makeText(MediationTestActivity.this, hidden, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    public final void onFailedToShow(String tag) {
                                        final String failedShow = adUnitName + " failed to show" + " for: " + adEntry.adapter.getDisplayName();
                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Toast.makeText(MediationTestActivity.this, failedShow, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    public final void onAvailable(String tag) {

                                    }

                                    public final void onFailedToFetch(String tag) {
                                        final String failedFetch = adUnitName + " failed to fetch for: " + adEntry.adapter.getDisplayName();
                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Toast.makeText(MediationTestActivity.this, failedFetch, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAudioStarted() {

                                    }

                                    @Override
                                    public void onAudioFinished() {

                                    }
                                };
                                // Each case first shows the ad and then sets the listener through
                                // a static setter on that ad type, so the listener applies to that
                                // type as a whole and not only to this one show. BANNER and NATIVE
                                // have no case here; selecting either of them hides Show anyway.
                                // The offer wall is displayed without the placement tag.
                                switch (unit) {
                                    case INTERSTITIAL:
                                        InterstitialAd.showForNetwork(MediationTestActivity.this, null, MediationManager.getInstance(), placementTag);
                                        InterstitialAd.setOnStatusListener(listener);
                                        break;
                                    case VIDEO:
                                        VideoAd.showForNetwork(MediationTestActivity.this, null, MediationManager.getInstance(), placementTag);
                                        VideoAd.setOnStatusListener(listener);
                                        break;
                                    case OFFERWALL:
                                        OfferWall.display(MediationTestActivity.this, null);
                                        OfferWall.setOnStatusListener(listener);
                                        break;
                                    case INCENTIVIZED:
                                        // Rewarded ads also get an incentive listener. It toasts
                                        // whether the reward was received, again posted through
                                        // runOnUiThread.
                                        IncentivizedAd.showForNetwork(MediationTestActivity.this, null, null, MediationManager.getInstance(), placementTag);
                                        IncentivizedAd.setOnStatusListener(listener);
                                        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
                                            public final void onComplete(String tag) {
                                                final String received = "Incentive received for: " + adEntry.adapter.getDisplayName();
                                                MediationTestActivity.this.runOnUiThread(new Runnable() {
                                                    public final void run() {
                                                        Toast.makeText(MediationTestActivity.this, received, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                            public final void onIncomplete(String tag) {
                                                final String notReceived = "Incentive NOT received for: " + adEntry.adapter.getDisplayName();
                                                MediationTestActivity.this.runOnUiThread(new Runnable() {
                                                    public final void run() {
                                                        Toast.makeText(MediationTestActivity.this, notReceived, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        });
                                        break;
                                }
                            }
                        });

                        // Each Load replaces any existing banner first, so no more than one banner
                        // is ever alive. The new banner is added with addContentView, which places
                        // it over the activity at the bottom rather than inside the scrolling
                        // detail screen. The field is assigned last, after load and the listener
                        // are set.
                        bannerShowButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Load our banner
                                if (bannerAdView != null) {
                                    ViewManager bannerParent = (ViewManager) bannerAdView.getParent();

                                    bannerAdView.destroy();
                                    if (bannerParent != null) {
                                        bannerParent.removeView(bannerAdView);
                                    }

                                    bannerAdView = null;
                                }

                                BannerAdView banner = new BannerAdView(MediationTestActivity.this);
                                // The banner spans the full width, wraps its height, and is
                                // anchored to the bottom of the content frame.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                                layoutParams.gravity = Gravity.BOTTOM;

                                MediationTestActivity.this.addContentView(banner,
                                        layoutParams);
                                // Loads for this entry's network id. The banner listener is
                                // attached right after this call, and its error and click
                                // callbacks toast directly without posting.
                                banner.load(null, adEntry.adapter.getNetworkId());
                                banner.setBannerListener(new HeyzapAds.BannerListener() {
                                    @Override
                                    public final void onAdError(BannerAdView unit, HeyzapAds.BannerError code) {
                                        Toast.makeText(MediationTestActivity.this, code.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                    public final void onAdLoaded(BannerAdView unit) {
                                    }

                                    @Override
                                    public final void onAdClicked(BannerAdView unit) {
                                        Toast.makeText(MediationTestActivity.this, "Click Received", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                bannerAdView = banner;
                            }
                        });

                        nativeShowButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Every Load builds a new NativeAd and clears nativeAdLayout, so
                                // only the latest ad's views remain.
                                final NativeAd nativeAd = new NativeAd(new NativeAd.NativeAdOptions());
                                nativeAdLayout.removeAllViews();

                                // Layout of the ad: icon top-left, title to its right, a two-line
                                // body below the title, and the main image centred below. Two size
                                // labels align to the bottoms of the icon and the image, and the
                                // AdChoices image sits at the top right. A new set of views is
                                // built on every Load.
                                final RelativeLayout nativeAdContainer = new RelativeLayout(MediationTestActivity.this);
                                nativeAdContainer.setGravity(Gravity.BOTTOM);

                                final ImageView icon = new ImageView(MediationTestActivity.this);
                                // Generated ids let the RelativeLayout rules point at these views.
                                // The size labels and the AdChoices image get no id because no
                                // rule refers to them.
                                icon.setId(View.generateViewId());
                                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                icon.setPadding(0, 0, 20, 0);
                                icon.setAdjustViewBounds(true);

                                nativeAdContainer.addView(icon, iconParams);

                                final TextView title = new TextView(MediationTestActivity.this);
                                title.setId(View.generateViewId());
                                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
                                nativeAdContainer.addView(title, titleParams);

                                final TextView body = new TextView(MediationTestActivity.this);
                                body.setId(View.generateViewId());
                                body.setLines(2);

                                RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                bodyParams.addRule(RelativeLayout.BELOW, title.getId());
                                bodyParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
                                nativeAdContainer.addView(body, bodyParams);

                                final ImageView mainImage = new ImageView(MediationTestActivity.this);
                                mainImage.setId(View.generateViewId());

                                RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                mainImageParams.addRule(RelativeLayout.ALIGN_BOTTOM);
                                mainImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                mainImageParams.addRule(RelativeLayout.BELOW, body.getId());


                                mainImageParams.addRule(RelativeLayout.BELOW, icon.getId());

                                mainImage.setAdjustViewBounds(true);
                                nativeAdContainer.addView(mainImage, mainImageParams);

                                // Filled with the icon's "widthxheight" once an ad loads. For
                                // example, a 120 by 120 icon shows "120x120".
                                final TextView sizeIcon = new TextView(MediationTestActivity.this);

                                RelativeLayout.LayoutParams sizeIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                sizeIconParams.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());

                                nativeAdContainer.addView(sizeIcon, sizeIconParams);

                                final TextView sizeImage = new TextView(MediationTestActivity.this);

                                RelativeLayout.LayoutParams sizeImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                sizeImageParams.addRule(RelativeLayout.ALIGN_BOTTOM, mainImage.getId());
                                sizeImageParams.addRule(RelativeLayout.ALIGN_RIGHT, mainImage.getId());

                                nativeAdContainer.addView(sizeImage, sizeImageParams);

                                // Shows the AdChoices image only if the ad provides one. It
                                // becomes clickable only when an AdChoices URL also exists.
                                final ImageView adChoices = new ImageView(MediationTestActivity.this);

                                RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                nativeAdContainer.addView(adChoices, adChoicesParams);

                                // Clicks anywhere in nativeAdLayout are forwarded to this NativeAd
                                // with the container as the clicked view.
                                nativeAdLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        nativeAd.doClick(nativeAdContainer);
                                    }
                                });

                                // These callbacks handle native ads served through this SDK's own
                                // format. Each of them posts its work to the main thread.
                                nativeAd.setListener(new NativeListener() {
                                    @Override
                                    public void onError(final HeyzapAds.NativeError error) {
                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Errors are toasted with LENGTH_LONG, unlike the
                                                // other toasts on this screen, which use
                                                // LENGTH_SHORT.
                                                Toast.makeText(MediationTestActivity.this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onAdLoaded(final NativeAd heyzapNativeAd) {

                                        // Listener callbacks may arrive off the main thread, so
                                        // all view work is posted. The container is added to
                                        // nativeAdLayout only after the ad has loaded. The image
                                        // views fill in later as the downloads finish.
                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The container is registered before any text is
                                                // set, and the container itself is added to
                                                // nativeAdLayout at the end of this Runnable.
                                                heyzapNativeAd.registerView(nativeAdContainer);
                                                title.setText(heyzapNativeAd.getTitle());
                                                body.setText(heyzapNativeAd.getBody());

                                                NativeAd.Image iconImage = heyzapNativeAd.getIcon();
                                                // Both size labels use "%sx%s" on the reported width
                                                // and height. A width of 1200 and a height of 627
                                                // render as "1200x627".
                                                sizeIcon.setText(String.format("%sx%s", iconImage.getWidth(), iconImage.getHeight()));
                                                new ImageLoadTask(icon).execute(iconImage.getUrl());

                                                NativeAd.Image coverImage = heyzapNativeAd.getCoverImage();
                                                sizeImage.setText(String.format("%sx%s", coverImage.getWidth(), coverImage.getHeight()));
                                                new ImageLoadTask(mainImage).execute(coverImage.getUrl());

                                                // The AdChoices image is downloaded only when
                                                // present. Its click opens the AdChoices URL through
                                                // an ACTION_VIEW intent, which the system routes to
                                                // whatever app handles that URI.
                                                if (heyzapNativeAd.getAdChoicesImage() != null) {
                                                    new ImageLoadTask(adChoices).execute(heyzapNativeAd.getAdChoicesImage().getUrl());
                                                    if (heyzapNativeAd.getAdChoicesUrl() != null) {
                                                        adChoices.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                                i.setData(Uri.parse(heyzapNativeAd.getAdChoicesUrl()));
                                                                startActivity(i);
                                                            }
                                                        });
                                                    }
                                                }


                                                nativeAdLayout.addView(nativeAdContainer);

                                            }
                                        });


                                    }

                                    @Override
                                    public void onAdClicked(NativeAd heyzapNativeAd) {
                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(MediationTestActivity.this, "Ad Clicked", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdShown(NativeAd heyzapNativeAd) {

                                    }
                                });
                                // These callbacks handle Google Mobile Ads native formats. Their
                                // views are registered through the Google ad view classes, and
                                // doImpression is called only after the views are in
                                // nativeAdLayout.
                                nativeAd.setAdmobListener(new NativeAd.AdmobListener() {

                                    @Override
                                    public void onAppInstallAdLoaded(final NativeAd nativeAd, final com.google.android.gms.ads.formats.NativeAppInstallAd nativeAppInstallAd) {

                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                title.setText(nativeAppInstallAd.getHeadline());
                                                body.setText(nativeAppInstallAd.getBody());

                                                // The icon size comes from the bounds of the Google
                                                // icon's drawable, not from a reported image size.
                                                // The icon image itself is then downloaded again
                                                // from its URI.
                                                sizeIcon.setText(String.format("%sx%s", nativeAppInstallAd.getIcon().getDrawable().getBounds().width(), nativeAppInstallAd.getIcon().getDrawable().getBounds().height()));
                                                String iconImage = nativeAppInstallAd.getIcon().getUri().toString();
                                                new ImageLoadTask(icon).execute(iconImage);

                                                String image = "";
                                                // Only the first image is used. When the list is
                                                // empty, sizeImage keeps whatever text it had.
                                                if (!nativeAppInstallAd.getImages().isEmpty()) {
                                                    image = nativeAppInstallAd.getImages().get(0).getUri().toString();
                                                    sizeImage.setText(String.format("%sx%s", nativeAppInstallAd.getImages().get(0).getDrawable().getBounds().width(), nativeAppInstallAd.getImages().get(0).getDrawable().getBounds().height()));
                                                }
                                                new ImageLoadTask(mainImage).execute(image);

                                                // The install-ad view gets the same title, body,
                                                // icon and image views as its asset views. It then
                                                // wraps the container and replaces the container as
                                                // the child of nativeAdLayout.
                                                com.google.android.gms.ads.formats.NativeAppInstallAdView nativeAppInstallAdView = new com.google.android.gms.ads.formats.NativeAppInstallAdView(MediationTestActivity.this);
                                                nativeAppInstallAdView.setBodyView(body);
                                                nativeAppInstallAdView.setHeadlineView(title);
                                                nativeAppInstallAdView.setIconView(icon);
                                                nativeAppInstallAdView.setImageView(mainImage);
                                                nativeAppInstallAdView.addView(nativeAdContainer);
                                                nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
                                                nativeAd.registerView(nativeAppInstallAdView);

                                                nativeAdLayout.addView(nativeAppInstallAdView);

                                                nativeAd.doImpression();

                                                // Replaces the earlier click listener on
                                                // nativeAdLayout with one bound to the callback's
                                                // instance. Clicks still pass the inner container,
                                                // not the wrapper view.
                                                nativeAdLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        nativeAd.doClick(nativeAdContainer);
                                                    }
                                                });
                                            }
                                        });

                                    }

                                    @Override
                                    public void onContentAdLoaded(final NativeAd nativeAd, final com.google.android.gms.ads.formats.NativeContentAd nativeContentAd) {

                                        MediationTestActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                title.setText(nativeContentAd.getHeadline());
                                                body.setText(nativeContentAd.getBody());

                                                // A content ad's logo is optional. The icon size
                                                // text is set only when a logo exists, and the image
                                                // task runs either way.
                                                String iconImage = "";
                                                if (nativeContentAd.getLogo() != null) {
                                                    sizeIcon.setText(String.format("%sx%s", nativeContentAd.getLogo().getDrawable().getBounds().width(), nativeContentAd.getLogo().getDrawable().getBounds().height()));
                                                    iconImage = nativeContentAd.getLogo().getUri().toString();
                                                }
                                                new ImageLoadTask(icon).execute(iconImage);

                                                String image = "";
                                                if (!nativeContentAd.getImages().isEmpty()) {
                                                    image = nativeContentAd.getImages().get(0).getUri().toString();
                                                    sizeImage.setText(String.format("%sx%s", nativeContentAd.getImages().get(0).getDrawable().getBounds().width(), nativeContentAd.getImages().get(0).getDrawable().getBounds().height()));
                                                }
                                                new ImageLoadTask(mainImage).execute(image);

                                                // The wrapper takes the container's context, which
                                                // is this activity.
                                                NativeContentAdView contentAdView = new NativeContentAdView(nativeAdContainer.getContext());


                                                contentAdView.setBodyView(body);
                                                contentAdView.setHeadlineView(title);
                                                contentAdView.setLogoView(icon);
                                                contentAdView.setImageView(mainImage);
                                                // The container is wrapped in the content ad view,
                                                // and that wrapper, not the container, is what is
                                                // added to nativeAdLayout and registered.
                                                contentAdView.addView(nativeAdContainer);
                                                contentAdView.setNativeAd(nativeContentAd);
                                                nativeAd.registerView(contentAdView);

                                                nativeAdLayout.addView(contentAdView);

                                                nativeAd.doImpression();

                                                nativeAdLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        nativeAd.doClick(nativeAdContainer);
                                                    }
                                                });
                                            }
                                        });

                                    }
                                });
                                // load is called last, after both listeners are attached, so any
                                // callback it produces finds them in place.
                                nativeAd.load(null, adEntry.adapter.getNetworkId());
                            }
                        });

                    } else {
                        // Without units or an enabled entry, the two buttons stay visible but
                        // inert.
                        fetchButton.setEnabled(false);
                        showButton.setEnabled(false);
                    }

                    // Vertical order of the screen: name, detection, manifest checks, credential
                    // checks, unit radios, action buttons, and then the native ad area at the
                    // bottom.
                    linearLayout.addView(title);
                    linearLayout.addView(detectedBox);

                    linearLayout.addView(detailsLayout);
                    linearLayout.addView(verificationLayout);
                    linearLayout.addView(group);

                    linearLayout.addView(fetchButton);
                    linearLayout.addView(showButton);
                    linearLayout.addView(bannerShowButton);
                    linearLayout.addView(nativeShowButton);
                    linearLayout.addView(nativeAdLayout);
                    scrollView.addView(linearLayout);
                    //set views

                    container.removeAllViews();
                    container.addView(scrollView);
                }
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Same banner teardown as in the radio and Load handlers. It is needed here
                // because container.removeAllViews does not reach views added with addContentView.
                if (bannerAdView != null) {
                    ViewManager bannerParent = (ViewManager) bannerAdView.getParent();

                    bannerAdView.destroy();
                    if (bannerParent != null) {
                        bannerParent.removeView(bannerAdView);
                    }

                    bannerAdView = null;
                }


                container.removeAllViews();
                container.addView(listView);
            }
        });
    }

    /**
     * Asks the config loader for the current config. When it loads, each adapter in the pool is
     * matched to its entry by network id, the entry's networkStatus becomes 1 or 2, and the entry
     * is updated from the pool adapter. The list is then rebuilt. Both the first load and the
     * update listener reach this method, so the list can be rebuilt several times.
     */
    private void reloadNetworkStatus() {
        // Points the ads facade at this activity before the request, so ads shown from this screen
        // use it.
        HeyzapAds.changeActivity(MediationTestActivity.this);
        Logger.debug("MediationTestActivity - reloadNetworkStatus()");
        MediationManager.getInstance().configLoader.requestConfig(new ConfigLoadedListener() {
            @Override
            public void onConfigLoaded(MediationConfig configuration) {
                Logger.debug("MediationTestActivity - reloadNetworkStatus - onConfigLoaded");

                for (NetworkAdapter adapter : configuration.adapterPool.getAdapters()) {
                    Logger.debug("MediationTestActivity - reloadNetworkStatus - onConfigLoaded - found adapter: " + adapter.getNetworkId());
                    // The lookup uses the pool adapter's network id against the ids gathered in
                    // onCreate.
                    AdEntry entry = adEntries.get(adapter.getNetworkId());
                    //Get network enabled status
                    if (entry.name.equals("Heyzap")) {
                        if (adapter.started.get()) {
                            entry.networkStatus = 1;
                        } else {
                            entry.networkStatus = 2;
                        }
                    } else if (entry.adapter == null || !entry.adapter.started.get()) {
                        entry.networkStatus = 2;
                    } else {
                        // The only place a network config is copied into an entry. So the entry
                        // named by the literal above never gets one here, and Fetch runs only for
                        // entries that took this branch.
                        entry.networkConfig = entry.adapter.networkConfig;
                        entry.networkStatus = 1;
                    }
                    // The update runs after the status is set and receives the pool adapter, not
                    // the entry's own instance.
                    entry.update(adapter);
                }
                // The list is rebuilt even if nothing changed. The listener path never reaches
                // this while a detail screen is showing.
                showNetworkList();
            }
        });
    }

    /**
     * Downloads one image per execute on a background thread and sets it on the captured ImageView
     * in onPostExecute, on the main thread. Only the first URL passed is used. Tasks are never
     * cancelled, and a new set of views is built on every native Load, so a slow download can
     * finish into views that are no longer on screen.
     */
    final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        final ImageView imageView;

        ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        private Bitmap downloadBitmap(String... params) {
            String url = params[0];

            Bitmap bitmap = null;

            // try-with-resources closes the stream. BitmapFactory.decodeStream returns null when
            // the bytes are not a decodable image, and the view then gets a null bitmap.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap from a failed download clears whatever the view showed before.
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Draws each list row from scratch and ignores convertView. The network name sits on the left,
     * with an on/off badge on the right. Debug builds also get a check box that records a
     * per-network disabled flag, keyed by network id.
     */
    final class NetworkListAdapter extends ArrayAdapter<String> {
        final Context context;
        final String[] names;
        TreeMap<String, AdEntry> entries;

        NetworkListAdapter(Context context, String[] names, TreeMap<String, AdEntry> entries) {
            // The resource id -1 is never used to inflate, because getView is overridden and
            // builds every row in code.
            super(context, -1, names);
            this.context = context;
            this.names = names;
            this.entries = entries;

        }

        @NonNull
        @Override
        public final View getView(int position, View convertView, @NonNull ViewGroup parent) {

            final RelativeLayout row = new RelativeLayout(context);
            // Rows are at least 50dp tall, and a 15dp gutter pads the name and the badge margin.
            row.setMinimumHeight(Utils.dpToPixels(this.context, 50));
            row.setBackgroundColor(Color.BLACK);

            int gutter = Utils.dpToPixels(context, 15);

            final String displayName = names[position];
            // Same last-match name search as the tap handler. The network id comes from the
            // matched entry, or is null if no entry matched.
            AdEntry adEntryByName = findEntryByName(displayName);
            final String networkName = adEntryByName == null ? null : adEntryByName.adapter.getNetworkId();

            final TextView nameText = new TextView(context);
            nameText.setText(displayName);
            nameText.setGravity(Gravity.CENTER_VERTICAL);
            nameText.setTextSize(18);
            nameText.setTextColor(Color.WHITE);
            nameText.setPadding(gutter, 0, 0, 0);
            nameText.setFocusable(false);
            nameText.setFocusableInTouchMode(false);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            row.addView(nameText, layoutParams);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            // Enabled rows get a green "on" badge at alpha 130 of 255, about 51% opaque. Disabled
            // rows get a red "off" badge at alpha 180, about 71% opaque. setAlpha works on the
            // background drawable that setBackgroundColor just created.
            String status = adEntryByName.isEnabled() ? "on" : "off";
            final TextView text = new TextView(context);
            text.setText(status);
            text.setBackgroundColor(adEntryByName.isEnabled() ? Color.GREEN : Color.RED);
            text.setTextColor(Color.BLACK);
            text.getBackground().setAlpha(adEntryByName.isEnabled() ? 130 : 180);
            text.setTextSize(12);
            text.setTypeface(null, Typeface.BOLD);
            text.setGravity(Gravity.CENTER);

            // The badge is 30dp wide, fills the row height, and keeps one gutter of space on its
            // right.
            LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(Utils.dpToPixels(context, 30),
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            statusParams.setMargins(0, 0, gutter, 0);
            linearLayout.addView(text, statusParams);

            // The check box appears only when Utils.isDebug reports true for this context.
            if (Utils.isDebug(context)) {
                final CheckBox checkBox = new CheckBox(context);
                checkBox.setGravity(Gravity.CENTER_VERTICAL);
                checkBox.setFocusable(false);
                checkBox.setFocusableInTouchMode(false);
                checkBox.setPadding(gutter, gutter, gutter, gutter);

                // A checked box means the network is not in the disabled store.
                checkBox.setChecked(!MediationTestActivityDisabledNetworks.isNetworkDisabled(context, networkName));

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // By the time onClick runs the box has already toggled, so isChecked is
                        // the new state. Unchecking stores disabled as true, and checking stores
                        // false.
                        boolean disabled = !((CheckBox) v).isChecked();
                        MediationTestActivityDisabledNetworks.disableNetwork(context, networkName, disabled);
                    }
                });

                linearLayout.addView(checkBox, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            }

            row.addView(linearLayout, params);

            return row;
        }

        /**
         * Linear scan over the outer adEntries map that keeps the last entry with a matching name,
         * or null if none matches.
         */
        private AdEntry findEntryByName(String adapterName) {
            AdEntry entry = null;
            for (Map.Entry<String, AdEntry> stringAdEntryEntry : adEntries.entrySet()) {
                entry = stringAdEntryEntry.getValue().name.equals(adapterName) ? stringAdEntryEntry.getValue() : entry;
            }
            return entry;
        }

    }

    @Override
    public final void onBackPressed() {
        if (!HeyzapAds.onBackPressed()) {
            if (detailShowing) {
                showNetworkList();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Turns a radio label back into a unit: "Video", "Banner", "Rewarded Video" and "Offer Wall"
     * map to their units. Any other text, "Interstitial" included, keeps the INTERSTITIAL default.
     * The labels must match the ones set on the radio buttons exactly.
     */
    static Constants.AdUnit parseAdUnit(String adUnitName) {
        Constants.AdUnit unit = Constants.AdUnit.INTERSTITIAL;
        switch (adUnitName) {
            case "Video":
                unit = Constants.AdUnit.VIDEO;
                break;
            case "Banner":
                unit = Constants.AdUnit.BANNER;
                break;
            case "Rewarded Video":
                unit = Constants.AdUnit.INCENTIVIZED;
                break;
            case "Offer Wall":
                unit = Constants.AdUnit.OFFERWALL;
                break;
        }
        return unit;
    }

}
