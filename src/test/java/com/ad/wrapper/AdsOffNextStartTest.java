/*
 * Stores disable_ad and policy_accepted in the "amad_storage" preferences before any host exists,
 * then starts a host and asks for an interstitial and a flex ad. The saved flag alone must give
 * exactly one ad_disabled, no ad_enabled, no banner and neither network show.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ad.example.ExampleHostActivity;
import com.ad.example.Published;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsOffNextStartTest {

    @Test
    public void savedFlagKeepsAdsOffAtTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both values are in place before the activity is built
        // and reads them.
        app.getSharedPreferences("amad_storage", Context.MODE_PRIVATE).edit()
                .putBoolean("disable_ad", true).putBoolean("policy_accepted", true).commit();
        // The recorder is created before the host, so it catches the ad_disabled published during
        // start-up.
        Published published = new Published("ad_disabled", "ad_enabled", "show_banner", "banner_loaded",
                "show_interstitial_network", "show_flex_network");

        Robolectric.buildActivity(ExampleHostActivity.class).setup();
        // The 300 ms let start-up work settle before the shows are requested.
        Published.step(300);
        Rx.publish("show_interstitial", "test");
        Rx.publish("show_flex", "test");
        Published.step(200);

        assertEquals(1, published.count("ad_disabled"));
        assertEquals(0, published.count("ad_enabled"));
        assertEquals(0, published.count("show_banner") + published.count("banner_loaded"));
        assertEquals(0, published.count("show_interstitial_network") + published.count("show_flex_network"));
    }
}
