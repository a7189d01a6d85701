/*
 * Shows the full-screen ads of every unit and routes their events to the app's listeners. show
 * takes one fetched ad from the manager's started adapters on the caller's thread. It then posts
 * to the main thread, which builds an overlay from the ad's JSON and lays it over the activity.
 * The overlay's close button and a back press both lead to hide. hide removes the overlay, reports
 * the hide, and for rewarded video reports whether the incentive was earned. The static backPress
 * is what lets onBackPressed reach the overlay on screen.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heyzap.common.fetch.FetchResult;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.MediationManager;
import com.heyzap.mediation.adapter.NetworkAdapter;

import org.json.JSONObject;

public final class HeyzapAds {
    /**
     * Set by IncentivizedAd.setOnIncentiveResultListener. hide reads it only for the INCENTIVIZED
     * unit, so one listener serves every rewarded ad.
     */
    static OnIncentiveResultListener incentiveResultListener;
    // Hides the full-screen ad on screen as a back press does; null when none is on screen.
    private static Runnable backPress;

    /** Points the ads at this activity. */
    public static void changeActivity(Activity activity) {
        MediationManager.getInstance().activityTracker.setActivity(activity);
    }

    /** Hides a full-screen ad on screen and returns true; else returns false. */
    public static boolean onBackPressed() {
        // With no overlay up, false tells the caller to handle back itself. The test screen then
        // goes from the ad to the details page, and then to the list.
        if (backPress == null) {
            return false;
        }
        backPress.run();
        return true;
    }

    /**
     * Shows the unit's fetched ad of that network (any started network when it is null) over the
     * activity. Every callback is posted to the main thread.
     */
    static void show(final Activity activity, final Constants.AdUnit unit, String tag, final MediationManager manager, String network) {
        // A null tag becomes the default, so every listener call gets a non-null tag.
        final String adTag = tag == null ? Constants.DEFAULT_TAG : tag;
        FetchResult fetched = null;
        // Adapters are asked in the manager's order. Once one returns an ad, the fetched check
        // stops the rest from being asked. A matching adapter that returns null lets the next one
        // try. With network null, every started adapter matches.
        for (NetworkAdapter adapter : manager.getStartedAdapters()) {
            if (fetched == null && (network == null || network.equals(adapter.getNetworkId()))) {
                fetched = adapter.takeAd(unit);
            }
        }
        // A final copy so that the posted Runnable can read the result.
        final FetchResult ad = fetched;
        Utils.mainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the Runnable runs, so the one registered at that
                // moment gets the events. A null entry silently drops them.
                final OnStatusListener listener = manager.statusListeners.get(unit);
                if (ad == null) {
                    if (listener != null) {
                        listener.onFailedToShow(adTag);
                    }
                    return;
                }
                // The cast needs a JSONObject ad. optString gives an empty string for a missing
                // title or body, so the overlay still shows.
                JSONObject json = (JSONObject) ad.ad;
                final LinearLayout view = new LinearLayout(activity);
                view.setOrientation(LinearLayout.VERTICAL);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.rgb(20, 40, 90));
                view.addView(adText(activity, json.optString("title"), 28));
                view.addView(adText(activity, json.optString("body"), 18));
                Button close = new Button(activity);
                close.setText("Close");
                view.addView(close);
                // Clicks on the overlay background are reported as ad clicks, and each click
                // reports again. The close button has its own listener below.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(adTag);
                        }
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // true marks a close by the button, which earns the incentive for rewarded
                        // video.
                        hide(view, unit, adTag, listener, true);
                    }
                });
                // Overwrites any earlier Runnable, so back reaches only the overlay shown last.
                backPress = new Runnable() {
                    @Override
                    public void run() {
                        hide(view, unit, adTag, listener, false);
                    }
                };
                // addContentView puts the overlay above the activity's own content, filling the
                // screen.
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onShow(adTag);
                }
            }
        });
    }

    /** A white text of the given size, as the house network's ads show their words. */
    static TextView adText(Context context, String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static void hide(View view, Constants.AdUnit unit, String tag, OnStatusListener listener, boolean completed) {
        // Cleared first, so a later back press returns false instead of hiding again.
        backPress = null;
        ((ViewGroup) view.getParent()).removeView(view);
        if (listener != null) {
            listener.onHide(tag);
        }
        // Only rewarded video reports an incentive. With completed false, a back press yields
        // onIncomplete.
        if (unit == Constants.AdUnit.INCENTIVIZED && incentiveResultListener != null) {
            if (completed) {
                incentiveResultListener.onComplete(tag);
            } else {
                incentiveResultListener.onIncomplete(tag);
            }
        }
    }

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public interface BannerListener {
        void onAdLoaded(BannerAdView banner);

        void onAdError(BannerAdView banner, BannerError error);

        void onAdClicked(BannerAdView banner);
    }

    /** Why an ad could not be had. */
    public static class AdError {
        private final String message;

        AdError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }

    public static final class BannerError extends AdError {
        BannerError(String message) {
            super(message);
        }
    }

    public static final class NativeError extends AdError {
        NativeError(String message) {
            super(message);
        }
    }

    private HeyzapAds() {
    }
}
