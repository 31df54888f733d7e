/*
 * With a bare host that brings no network banner, the library must ask for the hard promo banner
 * once and never for the plain promo banner, then show a WebView published by "inner" as the
 * substrate's first child. Its layout rules must align it to the parent's top and right.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ad.example.BareHostActivity;
import com.ad.example.Published;
import com.ssd.utils.Substrate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerFallbackTest {

    @Test
    public void withoutNetworkBannerTheHardPromoBannerIsPlacedAtTheConfigPosition() throws Exception {
        Published published = new Published("show_hard_promo_banner", "show_promo_banner", "banner_shown");
        Activity host = Robolectric.buildActivity(BareHostActivity.class).setup().get();
        // The recorder exists before the host starts, so the single show_hard_promo_banner is
        // counted.
        Published.await(() -> published.count("banner_shown") > 0);

        assertEquals(1, published.count("show_hard_promo_banner"));
        assertEquals(0, published.count("show_promo_banner"));
        assertEquals("inner", published.lastPublisher("banner_shown"));
        Substrate substrate = BannerTest.substrateOf(host);
        assertTrue(substrate.getChildAt(0) instanceof WebView);
        // am_project.txt places banners of activities that included_classes doesn't list.
        int[] rules = ((RelativeLayout.LayoutParams) substrate.getChildAt(0).getLayoutParams()).getRules();
        // RelativeLayout stores 0 for a rule that isn't set, so non-zero entries mean both
        // alignments were applied.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && rules[RelativeLayout.ALIGN_PARENT_TOP] != 0);
    }
}
