package com.standin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.wrapper.Rx;
import com.ssd.utils.Dips;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for an ad network SDK (not rebuilt), started by the host app: for each format whose
 * ad_nets array in app_json names "standin" it publishes the format's init and keeps one plain ad
 * loaded, shows it as a full-screen dialog with a close button, and, when ad_nets' banner names
 * it, answers banner_load with a plain banner view.
 */
public final class AdNetwork {

    public static final String NAME = "standin";

    /**
     * The ad_nets key of each format and the prefix of its events.
     */
    private static final String[][] FORMATS = {
            {"banner", "banner"}, {"interstitial", "interstitial"}, {"rewarded_video", "rewarded"}, {"flex", "flex"}};

    private static final Set<String> loaded = new HashSet<>();
    private static Activity resumed;
    private static boolean standardBanner = true;
    private static boolean bannerNet;
    private static boolean started;

    private AdNetwork() {
    }

    /**
     * Starts once; later calls do nothing.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Rx.subscribeToLifecycle("activity_on_resume").subscribe(activity -> resumed = activity);
        Rx.subscribe("is_standard_banner_type", Boolean.class).subscribe(standard -> standardBanner = standard);
        Rx.subscribe("app_json", JSONObject.class).take(1).subscribe(AdNetwork::init);
        // As a real network's, the banner arrives later, on the main thread.
        Rx.subscribe("banner_load").observeOn(AndroidSchedulers.mainThread()).subscribe(AdNetwork::loadBanner);
        for (String format : new String[]{"interstitial", "rewarded", "flex"}) {
            Rx.subscribe("show_" + format + "_network").subscribe(request -> show(format));
        }
    }

    private static void init(JSONObject app) {
        JSONObject adNets = app.optJSONObject("ad_nets");
        for (String[] format : FORMATS) {
            JSONArray nets = adNets == null ? null : adNets.optJSONArray(format[0]);
            if (nets != null && nets.toString().contains("\"" + NAME + "\"")) {
                Rx.publish(format[1] + "_init", NAME);
                if (format[1].equals("banner")) {
                    bannerNet = true;
                } else {
                    load(format[1]);
                }
            }
        }
    }

    private static void load(String format) {
        loaded.add(format);
        Rx.publish(format + "_loaded", NAME);
    }

    private static void loadBanner(Map<String, Object> request) {
        if (!bannerNet) {
            return;
        }
        Activity activity = (Activity) request.get("Activity");
        TextView banner = new TextView(activity);
        banner.setText("Ad: " + NAME + " banner");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(21, 101, 192));
        banner.setLayoutParams(new RelativeLayout.LayoutParams(
                Dips.dipsToIntPixels(standardBanner ? 320 : 728, activity),
                Dips.dipsToIntPixels(standardBanner ? 50 : 90, activity)));
        Rx.publish("banner_loaded", NAME, banner);
    }

    /**
     * Shows the loaded ad of the format; closing it publishes the close (a rewarded ad completes
     * first) and loads the next.
     */
    private static void show(String format) {
        if (resumed == null || !loaded.remove(format)) {
            return;
        }
        Dialog dialog = new Dialog(resumed, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(resumed);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(resumed);
        text.setText("Ad: " + NAME + " " + format);
        text.setTextColor(Color.WHITE);
        Button close = new Button(resumed);
        close.setText("Close");
        close.setOnClickListener(view -> dialog.dismiss());
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            if (format.equals("rewarded")) {
                Rx.publish("rewarded_complete", NAME);
            }
            Rx.publish(format + "_closed", NAME);
            load(format);
        });
        dialog.show();
        Rx.publish(format + "_shown", NAME);
    }
}
