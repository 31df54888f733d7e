/*
 * Follows one banner through a host's life. It is placed from the network at the position that
 * included_classes gives, with the cross beside it; it is refreshed by the scheduler at a 1000 ms
 * rate, hidden and shown again by banner_visible, and kept off an excluded activity. Publisher
 * names such as Banner@Scheduled, Banner@Visible and Banner@ExcludedClass tell which path issued
 * each event. Other tests in the package reuse substrateOf.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.example.ExampleHostActivity;
import com.ad.example.NoBannerActivity;
import com.ad.example.Published;
import com.ssd.utils.Substrate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * The last substrate that Banner put into the activity's content.
     */
    static Substrate substrateOf(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Scans from the last child backwards, so the newest substrate wins when several were
        // added; returns null when there is none, as when the substrate lives in a popup.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof Substrate) {
                return (Substrate) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void placedWithCrossRefreshedHiddenAndKeptOffExcluded() throws Exception {
        Published published = new Published("show_banner", "banner_shown", "banner_height", "banner_width", "banner_visible");
        ActivityController<ExampleHostActivity> controller = Robolectric.buildActivity(ExampleHostActivity.class).create();
        // The rate is published after create but before start, so it is already set when the first
        // banner is scheduled.
        Rx.publish("set_banner_refresh_rate", "test", 1000);
        Activity host = controller.start().postCreate(null).resume().visible().get();
        Published.await(() -> published.count("banner_shown") > 0);

        // The network's banner at the position that included_classes gives, the cross beside it.
        Substrate substrate = substrateOf(host);
        assertNotNull(substrate);
        TextView banner = null;
        ImageView cross = null;
        // The network banner is the TextView child, and the cross is the ImageView held first in a
        // RelativeLayout child.
        for (int i = 0; i < substrate.getChildCount(); i++) {
            View child = substrate.getChildAt(i);
            if (child instanceof TextView) {
                banner = (TextView) child;
            } else if (child instanceof RelativeLayout && ((RelativeLayout) child).getChildAt(0) instanceof ImageView) {
                cross = (ImageView) ((RelativeLayout) child).getChildAt(0);
            }
        }
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        // Non-zero rule entries mean the banner is centred horizontally and aligned to the
        // parent's bottom.
        assertTrue(rules[RelativeLayout.CENTER_HORIZONTAL] != 0 && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        assertEquals(View.VISIBLE, cross.getVisibility());
        assertNotNull(cross.getDrawable());
        assertEquals("standin", published.lastPublisher("banner_shown"));
        // The published sizes are compared as boxed Integers, so a value published as a Long or a
        // float would fail these checks.
        assertEquals(50, published.lastValue("banner_height"));
        assertEquals(320, published.lastValue("banner_width"));

        // Refreshed after the refresh rate (once the first 5 s of promo fallback are over).
        Published.await(() -> published.count("show_banner", "Banner@Scheduled") > 0 && published.count("banner_shown") > 2);
        assertTrue(published.count("show_banner", "Banner@Scheduled") > 0);

        // Hidden by banner_visible false, shown again by true.
        Rx.publish("banner_visible", "test", false);
        Published.step(100);
        // Hiding makes the child INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, substrate.getChildAt(0).getVisibility());
        int shows = published.count("show_banner");
        // 1500 ms outlast the 1000 ms refresh rate, so an unchanged show count means no refresh
        // runs while the banner is hidden.
        Published.step(1500);
        assertEquals(shows, published.count("show_banner"));
        Rx.publish("banner_visible", "test", true);
        Published.await(() -> substrate.getChildAt(0).getVisibility() == View.VISIBLE);
        // Showing it again issues a fresh show from Banner@Visible rather than waiting for the
        // scheduler.
        assertEquals("Banner@Visible", published.lastPublisher("show_banner"));
        assertEquals(View.VISIBLE, substrate.getChildAt(0).getVisibility());

        // An excluded activity gets banner_visible false and no banner.
        shows = published.count("show_banner");
        // Starting the excluded activity must publish banner_visible false from
        // Banner@ExcludedClass and issue no further show.
        Robolectric.buildActivity(NoBannerActivity.class).setup();
        Published.step(300);
        assertEquals("Banner@ExcludedClass", published.lastPublisher("banner_visible"));
        assertEquals(false, published.lastValue("banner_visible"));
        assertEquals(shows, published.count("show_banner"));
    }
}
