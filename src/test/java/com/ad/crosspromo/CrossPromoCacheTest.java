/*
 * With no PromoServer running, the bare host starts from a catalog already saved in the promo
 * preferences, with its three files copied into the cache dir. The test checks that both promos
 * are announced by crosspromo@Cache and that show_promo_banner then loads a banner from that saved
 * copy.
 */
package com.ad.crosspromo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.ad.example.BareHostActivity;
import com.ad.example.Published;
import com.ad.wrapper.Rx;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoCacheTest {

    /**
     * A copy as the first start saves it, with its files in the cache dir.
     */
    private static final String SAVED = "{\"standard\":[{\"image\":\"http://127.0.0.1:8765/banners/promo_320x50.png\","
            + "\"image_hash\":\"promo_320x50.png\",\"priority\":\"1\",\"market_url\":\"market://details?id=com.example.partner\"}],"
            + "\"video\":[{\"image\":\"http://127.0.0.1:8765/banners/promo_icon.png\",\"image_hash\":\"promo_icon.png\","
            + "\"video\":\"http://127.0.0.1:8765/banners/promo_landscape.mp4\",\"video_hash\":\"promo_landscape.mp4\","
            + "\"priority\":\"1\",\"market_url\":\"market://details?id=com.example.partner\",\"title\":\"Partner Game\",\"votes\":250,\"rating\":3.5}]}";

    @Test
    public void nextStartWithoutServerUsesSavedCopy() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The catalog goes under the "cache" key of the "promo" preferences, where CrossPromoTest
        // sees the sync save it.
        app.getSharedPreferences("promo", Context.MODE_PRIVATE).edit().putString("cache", SAVED).commit();
        // Uses the external cache dir when there is one, else the internal one, the same choice as
        // CrossPromoTest's cacheDir.
        File cache = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        for (String file : new String[]{"promo_320x50.png", "promo_icon.png", "promo_landscape.mp4"}) {
            Files.copy(new File("stubs/promo-catalog/banners", file).toPath(), new File(cache, file).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Created before the host, so it is already subscribed when startup publishes.
        Published published = new Published("promo_banner_available", "promo_video_available", "promo_banner_loaded");

        Activity host = Robolectric.buildActivity(BareHostActivity.class).setup().get();
        // Waits for the banner and the video availability events, one of each.
        Published.await(() -> published.count("promo_video_available") + published.count("promo_banner_available") == 2);

        assertEquals("crosspromo@Cache", published.lastPublisher("promo_banner_available"));
        assertEquals("crosspromo@Cache", published.lastPublisher("promo_video_available"));
        Rx.publish("show_promo_banner", "test");
        Published.await(() -> published.count("promo_banner_loaded") > 0);
        // The banner's promo_id is its image_hash "promo_320x50.png" without the extension.
        assertEquals("promo_320x50", ((Map<?, ?>) published.lastValue("promo_banner_loaded")).get("promo_id"));
    }
}
