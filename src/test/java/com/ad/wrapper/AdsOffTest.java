/*
 * Clicks the banner's cross twice, first unpaid and then with Billing marked paid. Only the paid
 * click may publish ad_disabled, save disable_ad, take the substrate out of the content view,
 * report a banner height of 0 and stop interstitials. The @After clears the paid flag, so later
 * tests start unpaid.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ad.example.ExampleHostActivity;
import com.ad.example.Published;
import com.ssd.utils.Substrate;
import com.standin.Billing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsOffTest {

    @After
    public void unpaid() {
        Billing.setPaidForTest(false);
    }

    /**
     * Returns the first child of the substrate's first RelativeLayout, taken as the cross
     * ImageView, or null when the substrate has no RelativeLayout.
     */
    private static ImageView crossOf(Substrate substrate) {
        for (int i = 0; i < substrate.getChildCount(); i++) {
            if (substrate.getChildAt(i) instanceof RelativeLayout) {
                return (ImageView) ((RelativeLayout) substrate.getChildAt(i)).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void paidCrossClickTurnsAdsOffAndSavesIt() throws Exception {
        Published published = new Published("cross_clicked", "disable_ad", "ad_disabled", "banner_height",
                "show_interstitial_network");
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // policy_accepted is stored after start-up but before either click.
        host.getSharedPreferences("amad_storage", Context.MODE_PRIVATE).edit().putBoolean("policy_accepted", true).commit();
        // Waits for a third banner_height, so the banner and its cross are in place before they
        // are clicked.
        Published.await(() -> published.count("banner_height") > 2);
        Substrate substrate = BannerTest.substrateOf(host);

        // Unpaid, the offer changes nothing.
        crossOf(substrate).performClick();
        Published.step(300);
        assertEquals(1, published.count("cross_clicked"));
        assertEquals(0, published.count("disable_ad"));
        // The substrate is still a child of the content view, so the unpaid click removed nothing.
        assertSame(host.findViewById(android.R.id.content), substrate.getParent());

        // Paid, ads go off: the flag is saved, the banner removed, interstitials dropped.
        Billing.setPaidForTest(true);
        crossOf(substrate).performClick();
        // After the event appears, a further step gives a duplicate time to show up before the
        // exact count.
        Published.await(() -> published.count("ad_disabled") > 0);
        Published.step(200);
        assertEquals(1, published.count("ad_disabled"));
        assertTrue(host.getSharedPreferences("amad_storage", Context.MODE_PRIVATE).getBoolean("disable_ad", false));
        // A null parent means the substrate was removed from the content view.
        assertNull(substrate.getParent());
        assertEquals(0, published.lastValue("banner_height"));
        Rx.publish("show_interstitial", "test");
        Published.step(200);
        assertEquals(0, published.count("show_interstitial_network"));
        // Neither a network show nor a dialog may follow the interstitial request.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
