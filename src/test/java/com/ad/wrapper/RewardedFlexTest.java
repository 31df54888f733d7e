/*
 * Checks that a rewarded request goes to the network while it has an ad loaded. While that ad is
 * out, the request falls back to the hard promo's PlayerActivity. A flex request is served only
 * while a flex ad is loaded. The counts build on each other, so the steps run in order.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ad.example.ExampleHostActivity;
import com.ad.example.Published;
import com.ad.hardpromo.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardedFlexTest {

    @Test
    public void networkFirstThenHardPromoAndFlexWhenLoaded() throws Exception {
        Published published = new Published("show_rewarded_network", "show_promo_rewarded", "show_hard_rewarded",
                "rewarded_shown", "rewarded_complete", "rewarded_closed", "show_flex_network", "flex_shown");
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        Published.step(300);

        Rx.publish("show_rewarded", "test");
        assertEquals(1, published.count("show_rewarded_network"));
        assertEquals(1, published.count("rewarded_shown"));
        // Kept so the test can later close exactly this ad.
        Dialog networkAd = ShadowDialog.getLatestDialog();

        // While the network's ad is out and no cross promo is synced, the hard promo plays.
        Rx.publish("show_rewarded", "test");
        assertEquals(1, published.count("show_rewarded_network"));
        assertEquals(0, published.count("show_promo_rewarded"));
        assertEquals(1, published.count("show_hard_rewarded"));
        // Robolectric only records the started intent and does not run PlayerActivity, so the
        // completion and close counted below come from the network ad alone.
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBundleExtra("Bundle").getBoolean("rewarded"));

        networkAd.dismiss();
        Published.step(100);
        assertEquals(1, published.count("rewarded_complete"));
        assertEquals(1, published.count("rewarded_closed"));

        // The flex ad shows while one is loaded.
        Rx.publish("show_flex", "test");
        assertEquals(1, published.count("show_flex_network"));
        assertEquals(1, published.count("flex_shown"));
        // The only flex ad is now out, so a second request does not reach the network.
        Rx.publish("show_flex", "test");
        assertEquals(1, published.count("show_flex_network"));
    }
}
