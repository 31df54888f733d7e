/*
 * Takes the hard promo through one host's life. The promo lists resolve; the interstitial plays
 * the promo video in PlayerActivity started for a result, and returning that result picks a new
 * random promo. The banner is a WebView of the promo image, a rewarded player runs without
 * touching the first player's views, a config without a banner still inits the other formats, and
 * marking the promos unavailable blocks both shows. All steps share the recorder and the picked
 * list, so they must run in this order: counts taken before a step are compared after it.
 */
package com.ad.hardpromo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ad.example.ExampleHostActivity;
import com.ad.example.Published;
import com.ad.wrapper.Rx;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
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

    /**
     * Gives the VideoView a prepared, started MediaPlayer through the prepared listener its shadow
     * exposes, lets 300 ms of main looper time pass so the countdown can update, and returns the
     * countdown text.
     */
    private static String counterAfterPrepare(PlayerActivity player, Uri video) throws Exception {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(RuntimeEnvironment.getApplication(), video);
        mediaPlayer.prepare();
        mediaPlayer.start();
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(mediaPlayer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return ((TextView) player.findViewById(R.id.video_downcounter)).getText().toString();
    }

    @Test
    public void promoJsonFillsPlayerAndBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.promo_video);
        // Registers the raw video with ShadowMediaPlayer, with a duration of 1000 ms and no
        // preparation delay, so setDataSource and prepare succeed on it in counterAfterPrepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Published published = new Published("hard_promo_available", "hard_promo_banner_available", "promo_interstitial_shown",
                "hard_promo_banner_loaded", "hard_rewarded_init");
        List<HardPromo.Promo> picked = new ArrayList<>();
        // picked collects every promo the observable emits, and nulls can be among them, which is
        // why the await below checks that the last one isn't null.
        HardPromo.randomPromoObservable.subscribe(picked::add);
        // Back from a player before any promo list resolved: nothing to pick from, and no crash.
        new HardPromo().onActivityResult(HardPromo.RxBridge.PLAYER_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, null);
        // A player result that arrives before any promo list has resolved still emits exactly one
        // pick.
        assertEquals(1, picked.size());

        ActivityController<ExampleHostActivity> host = Robolectric.buildActivity(ExampleHostActivity.class).setup();
        // Waits both for the banner to become available and for a real promo to be picked, so the
        // show steps that follow have something to play.
        Published.await(() -> published.count("hard_promo_banner_available") > 0 && !picked.isEmpty() && picked.get(picked.size() - 1) != null);
        assertEquals(true, published.lastValue("hard_promo_available"));
        assertEquals(true, published.lastValue("hard_promo_banner_available"));
        assertEquals("inner", published.lastPublisher("hard_promo_available"));
        // The size is saved so the result step can show that exactly one new pick was added.
        int promos = picked.size();

        // The interstitial plays the promo's raw video in PlayerActivity, started for a result.
        Rx.publish("show_hard_interstitial", "test");
        // The shadow keeps the intent started for a result, so the test can build PlayerActivity
        // from it and later hand the result back to the host.
        ShadowActivity.IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(PlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The test runner doesn't launch started activities on its own, so the player is built
        // from the captured intent.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, started.intent).setup();
        Published.await(() -> published.count("promo_interstitial_shown") > 0);
        VideoView videoView = player.get().findViewById(R.id.video_view);
        // The VideoView must receive the same URI that was registered with ShadowMediaPlayer, so
        // the media info applies to it.
        assertEquals(video.toString(), shadowOf(videoView).getVideoURIString());
        assertEquals("Example Game", ((TextView) player.get().findViewById(R.id.game_title)).getText().toString());
        assertEquals("inner", published.lastPublisher("promo_interstitial_shown"));
        assertEquals("promo_video", published.last("promo_interstitial_shown").get("promo_id"));

        // Played to its end, the interstitial shows its end card.
        String counter = counterAfterPrepare(player.get(), video);
        // The completion listener ignores its player argument, so null is enough here; the short
        // step lets posted work run before the end card is checked.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        Published.step(100);
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.interstitial).getVisibility());

        // Back from the player, the start hands the result on and a new random promo is picked.
        player.pause().stop().destroy();
        // The player is torn down first, as it would be on a real return, and then RESULT_OK
        // reaches the host, which must pick exactly one new promo.
        shadowOf(host.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(promos + 1, picked.size());

        // The hard promo banner is a WebView of the promo's image.
        Rx.publish("show_hard_promo_banner", "test");
        Published.await(() -> published.count("hard_promo_banner_loaded") > 0);
        // The loaded event's value is a map carrying both the promo_id and the WebView itself.
        Map<?, ?> banner = (Map<?, ?>) published.lastValue("hard_promo_banner_loaded");
        assertEquals("promo_image", banner.get("promo_id"));
        assertEquals("file:///android_asset/promo_image.png", shadowOf((WebView) banner.get("view")).getLastLoadedUrl());

        // A rewarded player plays; the closed interstitial player's views are left as they were.
        Rx.publish("show_hard_rewarded", "test");
        // The interstitial's intent was already taken off the shadow's queue, so the next
        // started-for-result intent is the rewarded player.
        started = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<PlayerActivity> rewarded = Robolectric.buildActivity(PlayerActivity.class, started.intent).setup();
        counterAfterPrepare(rewarded.get(), video);
        // Both checks compare the first player against what it showed before, so preparing the
        // rewarded player must change neither its end card nor its countdown.
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.interstitial).getVisibility());
        assertEquals(counter, ((TextView) player.get().findViewById(R.id.video_downcounter)).getText().toString());
        rewarded.pause().stop().destroy();

        // A config whose ad_nets lack the banner still inits the promo's other formats.
        int inits = published.count("hard_rewarded_init");
        // ad_nets lists crosspromo for interstitial and rewarded_video but has no banner entry.
        Rx.publish("app_json", "test", new JSONObject("{\"ad_nets\":{\"interstitial\":[\"crosspromo\"],\"rewarded_video\":[\"crosspromo\"]}}"));
        assertEquals(inits + 1, published.count("hard_rewarded_init"));

        // Marked unavailable, the hard promo starts no player and makes no banner.
        int banners = published.count("hard_promo_banner_loaded");
        Rx.publish("promo_video_available", "test", false);
        Rx.publish("promo_banner_available", "test", false);
        // With both promo availabilities set to false, hard_promo_available must turn false.
        assertEquals(false, published.lastValue("hard_promo_available"));
        Rx.publish("show_hard_interstitial", "test");
        Rx.publish("show_hard_promo_banner", "test");
        Published.step(200);
        // Earlier intents were already consumed, so null means neither show started another
        // player.
        assertEquals(null, shadowOf(host.get()).getNextStartedActivityForResult());
        assertEquals(banners, published.count("hard_promo_banner_loaded"));
    }
}
