package com.ad.hardpromo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ad.example.ExampleHostActivity;
import com.ad.example.Published;
import com.ad.wrapper.Rx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HardPromoTest {

    @Test
    public void promoJsonFillsPlayerAndBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.promo_video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Published published = new Published("hard_promo_available", "hard_promo_banner_available", "promo_interstitial_shown",
                "hard_promo_banner_loaded");
        List<HardPromo.Promo> picked = new ArrayList<>();
        HardPromo.randomPromoObservable.subscribe(picked::add);

        ActivityController<ExampleHostActivity> host = Robolectric.buildActivity(ExampleHostActivity.class).setup();
        Published.await(() -> published.count("hard_promo_banner_available") > 0 && !picked.isEmpty() && picked.get(picked.size() - 1) != null);
        assertEquals(true, published.lastValue("hard_promo_available"));
        assertEquals(true, published.lastValue("hard_promo_banner_available"));
        assertEquals("inner", published.lastPublisher("hard_promo_available"));
        int promos = picked.size();

        // The interstitial plays the promo's raw video in PlayerActivity, started for a result.
        Rx.publish("show_hard_interstitial", "test");
        ShadowActivity.IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(PlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, started.intent).setup();
        Published.await(() -> published.count("promo_interstitial_shown") > 0);
        VideoView videoView = player.get().findViewById(R.id.video_view);
        assertEquals(video.toString(), shadowOf(videoView).getVideoURIString());
        assertEquals("Example Game", ((TextView) player.get().findViewById(R.id.game_title)).getText().toString());
        assertEquals("inner", published.lastPublisher("promo_interstitial_shown"));
        assertEquals("promo_video", published.last("promo_interstitial_shown").get("promo_id"));

        // Back from the player, the start hands the result on and a new random promo is picked.
        player.pause().stop().destroy();
        shadowOf(host.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(promos + 1, picked.size());

        // The hard promo banner is a WebView of the promo's image.
        Rx.publish("show_hard_promo_banner", "test");
        Published.await(() -> published.count("hard_promo_banner_loaded") > 0);
        Map<?, ?> banner = (Map<?, ?>) published.lastValue("hard_promo_banner_loaded");
        assertEquals("promo_image", banner.get("promo_id"));
        assertEquals("file:///android_asset/promo_image.png", shadowOf((WebView) banner.get("view")).getLastLoadedUrl());
    }
}
