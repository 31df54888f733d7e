/*
 * Serves a catalog through a local PromoServer whose only banner names an image that doesn't exist
 * and whose video list is empty, then starts a bare host and checks that no promo format becomes
 * available. No banner event may appear, the image must not be cached on disk or listed in the
 * "promo" preferences, video and hard promo must report false, and show_rewarded must reach none
 * of the three show routes. The server is stopped in finally, so the next test can use the same
 * port.
 */
package com.ad.crosspromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.ad.example.BareHostActivity;
import com.ad.example.Published;
import com.ad.wrapper.Rx;
import com.standin.PromoServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoMissingTest {

    /**
     * TemporaryFolder gives each run a fresh catalog directory and deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void missingFileKeepsBannerOutAndNoVideoLeavesRewardedEmpty() throws Exception {
        File catalog = folder.newFolder("catalog");
        // The banners directory exists but stays empty, so the /banners/gone.png path that the
        // catalog names can't be served.
        new File(catalog, "banners").mkdir();
        Files.write(new File(catalog, "catalog.json").toPath(), ("{\"standard\":[{\"image_320x50\":\"/banners/gone.png\","
                + "\"image_728x90\":\"/banners/gone.png\",\"priority\":1,\"market_url\":\"market://details?id=x\"}],\"video\":[]}").getBytes());
        // The server is started before the host is built, so it is already reachable when the
        // host's start sends the promo request.
        PromoServer server = new PromoServer(8765, catalog);
        server.start();
        try {
            // The recorder subscribes before the host is built, so it also catches events
            // published while the host starts.
            Published published = new Published("promo_banner_available", "promo_video_available", "hard_promo_available",
                    "show_rewarded_network", "show_promo_rewarded", "show_hard_rewarded");
            Activity host = Robolectric.buildActivity(BareHostActivity.class).setup().get();
            // The video availability event marks the end of the catalog fetch; the extra 500 ms
            // that follow give a late banner event time to appear, so the zero count below means
            // something.
            Published.await(() -> published.count("promo_video_available") > 0);
            Published.step(500);

            assertEquals(0, published.count("promo_banner_available"));
            // The cache is checked in the external cache directory when there is one and in the
            // internal one otherwise.
            File cache = host.getExternalCacheDir() != null ? host.getExternalCacheDir() : host.getCacheDir();
            assertFalse(new File(cache, "gone.png").exists());
            // A failed download must also leave no trace in the "cache" string of the "promo"
            // preferences.
            assertFalse(host.getSharedPreferences("promo", Context.MODE_PRIVATE).getString("cache", "").contains("gone.png"));
            assertEquals(false, published.lastValue("promo_video_available"));
            assertEquals(false, published.lastValue("hard_promo_available"));

            // With no ad network and no promo available, a rewarded request has nowhere to go, so
            // all three show routes stay at zero.
            Rx.publish("show_rewarded", "test");
            assertEquals(0, published.count("show_rewarded_network") + published.count("show_promo_rewarded")
                    + published.count("show_hard_rewarded"));
        } finally {
            server.stop();
        }
    }
}
