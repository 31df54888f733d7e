/*
 * Runs the cross promo end to end against PromoServer on port 8765. A sync downloads the catalog's
 * files into the cache dir, saves the catalog, and announces the banner and video promos. The test
 * then drives the banner, an interstitial, a rewarded video, and an unskippable interstitial. The
 * policy is accepted beforehand, so GDPR does not hold show_interstitial. Each VideoActivity is
 * built from the host's next started intent and driven through the shadow VideoView's listeners,
 * with the main looper advanced by hand.
 */
package com.ad.crosspromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.ad.example.BareHostActivity;
import com.ad.example.Published;
import com.ad.wrapper.Rx;
import com.standin.PromoServer;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {

    /**
     * A new server per test, started before and stopped after it, so port 8765 is free for the
     * next test.
     */
    private PromoServer server;

    @Before
    public void startPromoServer() throws Exception {
        server = new PromoServer(8765, new File("stubs/promo-catalog"));
        server.start();
    }

    @After
    public void stopPromoServer() {
        server.stop();
    }

    private static File cacheDir(Activity activity) {
        return activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
    }

    private static ActivityController<VideoActivity> playStarted(Activity host) throws InterruptedException {
        // Takes the host's oldest started intent, which must name VideoActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoView videoView = video.get().findViewById(R.id.video_view);
        // Setup alone is not enough: the test waits until the screen has set its video path.
        Published.await(() -> shadowOf(videoView).getVideoPath() != null);
        return video;
    }

    /**
     * Prepares the screen's video as a 10 s one and lets its counter run for a second.
     */
    private static void prepareAndRun(VideoActivity video, String path) throws Exception {
        // MediaInfo(10000, 0) gives this path a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        mediaPlayer.start();
        // Calls the VideoView's prepared listener by hand with the started player, as a real
        // VideoView would once prepared.
        shadowOf((VideoView) video.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(mediaPlayer);
        Published.step(200);
        // idleFor moves the main looper's clock 1 s ahead and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void syncedPromosFillBannerInterstitialAndRewarded() throws Exception {
        Published published = new Published("promo_banner_available", "promo_video_available", "promo_banner_loaded",
                "show_promo_interstitial", "show_hard_interstitial", "show_promo_rewarded", "promo_interstitial_shown",
                "promo_interstitial_closed", "promo_rewarded_shown", "promo_rewarded_complete");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Marks the policy accepted, so GDPR does not stop the first interstitial.
        app.getSharedPreferences("amad_storage", Context.MODE_PRIVATE).edit().putBoolean("policy_accepted", true).commit();
        Activity host = Robolectric.buildActivity(BareHostActivity.class).setup().get();
        Published.await(() -> published.count("promo_video_available") + published.count("promo_banner_available") == 2);

        // The files are cached, both promos available, and the synced copy saved for the next start.
        File cache = cacheDir(host);
        for (String file : new String[]{"promo_320x50.png", "promo_icon.png", "promo_landscape.mp4"}) {
            assertTrue(file, new File(cache, file).isFile());
        }
        // The publisher shows that the banner came from the live sync, not from a saved copy.
        assertEquals("crosspromo@Sync", published.lastPublisher("promo_banner_available"));
        assertEquals(true, published.lastValue("promo_video_available"));
        // The catalog is saved after the availability events, so the test waits for it before
        // reading.
        Published.await(() -> app.getSharedPreferences("promo", Context.MODE_PRIVATE).getString("cache", "").contains("promo_landscape.mp4"));
        assertTrue(app.getSharedPreferences("promo", Context.MODE_PRIVATE).getString("cache", "").contains("promo_landscape.mp4"));

        // The banner shows the cached image and opens the market link on touch.
        Rx.publish("show_promo_banner", "test");
        Published.await(() -> published.count("promo_banner_loaded") > 0);
        WebView banner = (WebView) ((Map<?, ?>) published.lastValue("promo_banner_loaded")).get("view");
        // The WebView loads the image from the cache file, not from the server URL.
        assertEquals("file://" + cache + "/promo_320x50.png", shadowOf(banner).getLastLoadedUrl());
        // A single ACTION_DOWN is enough to start the market intent.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("market://details?id=com.example.partner", shadowOf(host).getNextStartedActivity().getDataString());

        // With no network ad, the interstitial is the cross promo's video, then its end card.
        Rx.publish("show_interstitial", "test");
        Published.step(100);
        // The cross promo takes the request and the hard promo gets nothing.
        assertEquals(1, published.count("show_promo_interstitial"));
        assertEquals(0, published.count("show_hard_interstitial"));
        ActivityController<VideoActivity> video = playStarted(host);
        VideoView videoView = video.get().findViewById(R.id.video_view);
        assertEquals(new File(cache, "promo_landscape.mp4").getPath(), shadowOf(videoView).getVideoPath());
        // The shown event's publisher is "crosspromo", while availability came from
        // "crosspromo@Sync".
        assertEquals("crosspromo", published.lastPublisher("promo_interstitial_shown"));
        // A 10 s video: the counter runs down to the 5 s skip interval, then the close shows.
        String path = new File(cache, "promo_landscape.mp4").getPath();
        prepareAndRun(video.get(), path);
        assertEquals("5", ((Button) video.get().findViewById(R.id.video_downcounter)).getText().toString());
        assertEquals(View.GONE, video.get().findViewById(R.id.close).getVisibility());
        // 5250 ms is past the 5 s skip interval; the 2 s idle lets the screen notice and show the
        // close.
        videoView.seekTo(5250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, video.get().findViewById(R.id.close).getVisibility());
        // Completion switches to the end card: the sound button is hidden, and the title and votes
        // come from the catalog, so 250 votes shows as "(250)".
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        Published.step(100);
        assertEquals(View.INVISIBLE, video.get().findViewById(R.id.sound_button).getVisibility());
        assertEquals("Partner Game", ((TextView) video.get().findViewById(R.id.game_title)).getText().toString());
        assertEquals("(250)", ((TextView) video.get().findViewById(R.id.votes)).getText().toString());
        assertEquals(View.VISIBLE, video.get().findViewById(R.id.close).getVisibility());
        // Tearing the screen down is what publishes promo_interstitial_closed, counted exactly
        // once.
        video.pause().stop().destroy();
        assertEquals(1, published.count("promo_interstitial_closed"));
        // Kept to check later that the rewarded screen leaves these views unchanged.
        VideoActivity closed = video.get();

        // With no network ad, the rewarded video is the cross promo's, complete once played.
        Rx.publish("show_rewarded", "test");
        Published.step(100);
        assertEquals(1, published.count("show_promo_rewarded"));
        video = playStarted(host);
        assertEquals(1, published.count("promo_rewarded_shown"));
        // Its playback leaves the closed interstitial's views as they were.
        prepareAndRun(video.get(), path);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.interstitial).getVisibility());
        assertEquals("5", ((Button) closed.findViewById(R.id.video_downcounter)).getText().toString());
        assertEquals(0, published.count("promo_rewarded_complete"));
        shadowOf((VideoView) video.get().findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        Published.step(100);
        // The complete event arrives only after completion and carries the value 3.
        assertEquals(3, published.last("promo_rewarded_complete").get("value"));
        video.pause().stop().destroy();

        // With a skip interval of 0 the video is not skippable: the counter runs over its length.
        Rx.publish("skip_interval", "test", 0);
        Rx.publish("show_promo_interstitial", "test");
        video = playStarted(host);
        prepareAndRun(video.get(), path);
        assertEquals(View.GONE, video.get().findViewById(R.id.close).getVisibility());
        // With no skip, the counter shows the full 10 s length after a second of running, and the
        // close stays hidden.
        assertEquals("10", ((Button) video.get().findViewById(R.id.video_downcounter)).getText().toString());
    }
}
