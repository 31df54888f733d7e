/*
 * For a project whose app_json gives the type "unity", the Substrate becomes the content of a
 * PopupWindow instead of the activity's, and it holds views that the host hands over through
 * banner_get and set_parent_view. A banner received this way must end the promo fallback, and
 * set_parent_view must place the new view and publish banner_reload carrying the activity. The
 * app_json and banner_get are published before the host starts, so Banner has both when start-up
 * runs.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.ad.example.BareHostActivity;
import com.ad.example.Published;
import com.ssd.utils.Substrate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerHostViewTest {

    @Test
    public void unityProjectGetsThePopupAndTheHostsOwnBannerViews() throws Exception {
        // A unity project's first app_json reaches Banner before the start's own.
        Class.forName(Banner.class.getName());
        // Class.forName runs Banner's static initialization first, so its subscriptions already
        // exist when this app_json is published.
        Rx.publish("app_json", "test", new JSONObject().put("project_type", "unity"));
        Published published = new Published("show_promo_banner", "show_hard_promo_banner", "banner_reload");
        // Only create runs here, so banner_get can be published before the rest of the lifecycle.
        ActivityController<BareHostActivity> controller = Robolectric.buildActivity(BareHostActivity.class).create();
        Activity host = controller.get();
        View hostBanner = new View(host);
        // This plain View stands for the host's own banner and must end up inside the substrate.
        Rx.publish("banner_get", "test", hostBanner);
        controller.start().postCreate(null).resume().visible();
        Published.step(300);

        // The substrate is the content of a popup, not of the activity, and holds the host's view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Substrate substrate = (Substrate) popup.getContentView();
        // The activity's content view holds no substrate, because it lives in the popup.
        assertNull(BannerTest.substrateOf(host));
        assertSame(substrate, hostBanner.getParent());

        // A banner from banner_get ends the promo fallback.
        Published.step(5500);
        // 5500 ms outlast the first 5 s of promo fallback, so zero promo shows means the host's
        // banner cancelled the fallback.
        assertEquals(0, published.count("show_promo_banner") + published.count("show_hard_promo_banner"));

        // set_parent_view places another view of the host and asks for a reload.
        View other = new View(host);
        Map<String, Object> parentView = new HashMap<>();
        parentView.put("banner", other);
        parentView.put("activity", host);
        // The map carries the new view under "banner" and its activity under "activity".
        Rx.publish("set_parent_view", "test", parentView);
        assertSame(substrate, other.getParent());
        // banner_reload keys the activity as "Activity" with a capital A, unlike "activity" in
        // set_parent_view.
        assertSame(host, published.last("banner_reload").get("Activity"));
    }
}
