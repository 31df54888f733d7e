/*
 * Starts the example host activity and checks that its setup and lifecycle reach the library over
 * the event bus. It covers the app and SDK configs, each lifecycle callback carrying the host
 * itself, the banner settings, a configuration change and the teardown callbacks.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.ad.example.ExampleHostActivity;
import com.ad.example.Published;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void hostLifecycleReachesTheLibrary() throws Exception {
        Published published = new Published("app_json", "ad_sdk_config_json", "activity_on_create", "activity_on_resume",
                "activity_on_attached_to_window", "activity_on_pause", "activity_on_destroy", "on_configuration_changed",
                "is_standard_banner_type", "banner_height", "promo_banner_init", "ad_enabled");

        ActivityController<ExampleHostActivity> host = Robolectric.buildActivity(ExampleHostActivity.class).setup();
        // Start-up is not finished when setup returns, so the assertions wait until
        // promo_banner_init has been seen.
        Published.await(() -> published.count("promo_banner_init") > 0);

        assertEquals("native", ((JSONObject) published.lastValue("app_json")).getString("project_type"));
        assertTrue(((JSONObject) published.lastValue("ad_sdk_config_json")).has("excluded_classes"));
        // assertSame requires the lifecycle topics to carry the very host instance, not an equal
        // object or another activity.
        assertSame(host.get(), published.lastValue("activity_on_create"));
        assertSame(host.get(), published.lastValue("activity_on_resume"));
        assertSame(host.get(), published.lastValue("activity_on_attached_to_window"));
        // ad_enabled must be published exactly once during start-up.
        assertEquals(1, published.count("ad_enabled"));
        assertEquals(true, published.lastValue("is_standard_banner_type"));
        assertEquals(50, published.lastValue("banner_height"));
        assertEquals(true, published.lastValue("promo_banner_init"));

        // A copy of the current configuration, so the only difference from what the host already
        // has is the orientation.
        Configuration landscape = new Configuration(host.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Called directly on the activity; the published configuration must carry the landscape
        // orientation passed here.
        host.get().onConfigurationChanged(landscape);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, ((Configuration) published.lastValue("on_configuration_changed")).orientation);

        // Teardown runs in Android's order; the pause and destroy topics must each carry the host.
        host.pause().stop().destroy();
        assertSame(host.get(), published.lastValue("activity_on_pause"));
        assertSame(host.get(), published.lastValue("activity_on_destroy"));
    }
}
