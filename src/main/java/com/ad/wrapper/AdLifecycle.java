/*
 * Translates the host's lifecycle callbacks into bus events. The first onCreate initialises
 * AdManager and Banner, creates the plug-ins and AdInstance, and publishes the two asset configs.
 * Later calls skip that, so each part subscribes only once. Plug-ins receive every onCreate and
 * activity result as direct calls; every other callback reaches the parts only through Rx.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ad.crosspromo.CacheCrossPromo;
import com.ad.hardpromo.HardPromo;
import com.ssd.utils.AssetsUtils;
import com.ssd.utils.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: a host activity calls these from its own lifecycle methods.
 */
public final class AdLifecycle {

    private static final String TAG = "AdLifecycle";

    /**
     * Null until the first onCreate, and it also marks whether setup has run. onActivityResult
     * iterates it, so an onCreate must come first.
     */
    private static List<Wrapper> plugins;

    private AdLifecycle() {
    }

    /**
     * The first call wires every part before anything is published, then publishes the configs.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        if (plugins == null) {
            // Rx keeps no history, so every part that reads app_json or ad_sdk_config_json must
            // already be subscribed when publishConfig runs below.
            AdManager.init();
            Banner.init();
            plugins = Arrays.asList(new CacheCrossPromo(), new HardPromo());
            AdInstance.getInstance(activity);
            publishConfig(activity, "app_json", "am_project.txt");
            publishConfig(activity, "ad_sdk_config_json", "ad_sdk_config.txt");
        }
        // Plug-ins get every onCreate, including a recreated activity's saved state, before
        // activity_on_create goes out.
        for (Wrapper plugin : plugins) {
            plugin.onCreate(savedInstanceState);
        }
        Rx.publish("activity_on_create", TAG, activity);
    }

    public static void onResume(Activity activity) {
        Rx.publish("activity_on_resume", TAG, activity);
    }

    public static void onPause(Activity activity) {
        Rx.publish("activity_on_pause", TAG, activity);
    }

    public static void onDestroy(Activity activity) {
        Rx.publish("activity_on_destroy", TAG, activity);
    }

    public static void onAttachedToWindow(Activity activity) {
        Rx.publish("activity_on_attached_to_window", TAG, activity);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        Rx.publish("on_configuration_changed", TAG, configuration);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Wrapper plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A missing or unreadable asset publishes nothing.
     */
    private static void publishConfig(Activity activity, String event, String asset) {
        try {
            // The whole asset is parsed as one JSONObject and published as the event's single
            // "value".
            Rx.publish(event, TAG, new JSONObject(AssetsUtils.getAllFileData(activity, asset)));
        } catch (IOException | JSONException e) {
            // Only read and parse failures are caught; startup then goes on without that config.
            Logger.w(TAG, asset + " not published: " + e);
        }
    }
}
