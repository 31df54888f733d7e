/*
 * Drives the interstitial path end to end under Robolectric on a virtual clock. A request first
 * shows the policy dialog and only then reaches the network. After that, the config's 60 s delay,
 * a delay set over the bus and a 3 s throttle decide which later requests reach
 * show_interstitial_network. Each test swaps RxJava's computation and IO schedulers for one
 * TestScheduler and restores them afterwards, so timed work runs only when advance moves that
 * clock. The steps build on each other's counts and state, so they must stay in order.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.ad.example.ExampleHostActivity;
import com.ad.example.Published;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /**
     * Both hooks return this one scheduler, so timers started on either scheduler fire together
     * when advance moves its clock.
     */
    private final TestScheduler scheduler = new TestScheduler();

    /**
     * An activity whose assets hold no am_project.txt.
     */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // Resources.getSystem() carries only the framework's assets, so opening the app's
            // config file through this activity fails.
            return Resources.getSystem().getAssets();
        }
    }

    @Before
    public void useTestScheduler() {
        // Each hook ignores the scheduler it is given and returns the test one, so no delay waits
        // on real time.
        RxJavaHooks.setOnComputationScheduler(s -> scheduler);
        RxJavaHooks.setOnIOScheduler(s -> scheduler);
    }

    @After
    public void resetHooks() {
        // Restores RxJava's default schedulers so the virtual clock does not carry over into other
        // tests in the same process.
        RxJavaHooks.reset();
    }

    /**
     * Moves the clock, then alternates main-looper idling with triggerActions. Due work may post
     * to the main thread, and main-thread work may schedule a zero-delay action, which a single
     * pass would leave pending; advance(0) runs only what is already due.
     */
    private void advance(long seconds) {
        scheduler.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        scheduler.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void request() {
        // The publisher "test" lets lastPublisher tell a test's request from the ones published as
        // "AdManager" or "Interstitial".
        Rx.publish("show_interstitial", "test");
        advance(0);
    }

    private void closeAd() {
        // Dismissing the newest dialog is how the test closes the ad on screen; the flush lets the
        // close handling run.
        ShadowDialog.getLatestDialog().dismiss();
        advance(0);
    }

    @Test
    public void policyThenNetworkInterstitialGatedByDelayAndThrottle() {
        // The assertions read the counts, last values and last publishers of these topics.
        Published published = new Published("show_interstitial", "show_interstitial_network", "show_promo_interstitial",
                "show_hard_interstitial", "interstitial_ready", "policy_closed", "commercial_is_loaded");
        Robolectric.buildActivity(ExampleHostActivity.class).setup();
        advance(0);
        Rx.publish("is_commercial_loaded", "test");
        // An interstitial must already be loaded before any request.
        assertEquals(true, published.lastValue("commercial_is_loaded"));

        // The policy comes first; the request is retried 1 s after it is accepted.
        request();
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        assertEquals(0, published.count("show_interstitial_network"));
        advance(3);
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        assertEquals(1, published.count("policy_closed"));
        // One second after the click, the request is repeated under the publisher "AdManager", and
        // only then is the network asked; neither promo path is used.
        advance(1);
        assertEquals("AdManager", published.lastPublisher("show_interstitial"));
        assertEquals(1, published.count("show_interstitial_network"));
        assertEquals(0, published.count("show_promo_interstitial") + published.count("show_hard_interstitial"));
        Rx.publish("is_commercial_loaded", "test");
        assertEquals(false, published.lastValue("commercial_is_loaded"));

        // Closing restarts the 60 s delay of am_project.txt; the config turns auto interstitials off.
        closeAd();
        // The ad closed at 0 s, so at 59 s the 60 s delay has not run out and the request made
        // then is dropped (the count stays 1).
        advance(59);
        assertEquals(false, published.lastValue("interstitial_ready"));
        request();
        assertEquals(1, published.count("show_interstitial_network"));
        // At 60 s the ad is ready, but the last show_interstitial is still the test's own: no
        // automatic request was made.
        advance(1);
        assertEquals(true, published.lastValue("interstitial_ready"));
        assertEquals("test", published.lastPublisher("show_interstitial"));

        // A second request within 3 s of an accepted one is dropped, though ready.
        Rx.publish("set_interstitial_delay", "test", 1L);
        advance(3);
        request();
        assertEquals(2, published.count("show_interstitial_network"));
        closeAd();
        advance(1);
        assertEquals(true, published.lastValue("interstitial_ready"));
        // The close was followed by a 1 s delay, so this request comes 1 s after the accepted one
        // and is dropped. After advance(2), 1 + 2 = 3 s have passed, and the next request is
        // accepted.
        request();
        assertEquals(2, published.count("show_interstitial_network"));
        advance(2);
        request();
        assertEquals(3, published.count("show_interstitial_network"));

        // Where the config can't be read, auto interstitials are on: ready again asks for one.
        AdInstance.getInstance(null).currentActivity = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        // Puts the last accepted request more than 3 s back, so the automatic request made when
        // the 1 s delay ends is not throttled.
        advance(3);
        closeAd();
        advance(1);
        // The fourth network request comes from the publisher "Interstitial" without any call to
        // request().
        assertEquals("Interstitial", published.lastPublisher("show_interstitial"));
        assertEquals(4, published.count("show_interstitial_network"));
    }
}
