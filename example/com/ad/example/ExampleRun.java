/*
 * Runs one scripted session. It starts PromoServer on port 8765 over the promo-catalog files and
 * gives the hard promo's raw video a length so the shadow player can play it. It then builds the
 * host, publishes requests on the bus, and clicks the dialogs and views that result, pumping the
 * main looper between steps. open plays each started promo screen to its end and returns RESULT_OK
 * to the host, so AdLifecycle can pass the result to the plug-ins. The server is stopped in
 * finally, so the port is freed even when a step throws.
 */
package com.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ad.crosspromo.VideoActivity;
import com.ad.hardpromo.PlayerActivity;
import com.ad.wrapper.R;
import com.ad.wrapper.Rx;
import com.standin.PromoServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the example host under Robolectric against the promo-server stand-in and prints what the
 * library publishes (lines tagged Rx).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Logger output goes to stdout, so Rx's debug line for each event and its publisher shows
        // up in the run.
        ShadowLog.stream = System.out;
        PromoServer server = new PromoServer(8765, new File("stubs/promo-catalog"));
        server.start();
        // The hard promo's raw video, as the device's media framework would report it.
        Uri video = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.promo_video);
        // MediaInfo takes the duration in milliseconds and the preparation delay, so this is a
        // 1000 ms video that prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            Activity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
            // A single datum, so subscribers read it under "value" as a Long.
            Rx.publish("set_interstitial_delay", "ExampleRun", 3L);
            // Sixty 100 ms slices give startup work time to post back to the main thread and run.
            step(6000);
            System.out.println("--- the banner's cross: the in-app offer, unpaid");
            ViewGroup content = host.findViewById(android.R.id.content);
            // The content view's last child is taken as the banner's container, and its last
            // child's first child as the cross, so this depends on the order in which views were
            // added.
            ViewGroup substrate = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            ((ViewGroup) substrate.getChildAt(substrate.getChildCount() - 1)).getChildAt(0).performClick();
            System.out.println("--- show_interstitial: the policy first");
            // The policy dialog is expected first because the host has not accepted it; its
            // positive button stores the acceptance and publishes policy_closed.
            Rx.publish("show_interstitial", "ExampleRun");
            step(3000);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            step(1500);
            System.out.println("--- closing the network interstitial");
            ShadowDialog.getLatestDialog().dismiss();
            step(4000);
            System.out.println("--- show_rewarded twice: the network's ad, then the cross promo's");
            Rx.publish("show_rewarded", "ExampleRun");
            // The first request is expected to show the network's dialog. The second then falls
            // through to the cross promo, as RewardedVideo does once rewarded_shown has cleared
            // the network flag.
            Dialog rewarded = ShadowDialog.getLatestDialog();
            Rx.publish("show_rewarded", "ExampleRun");
            rewarded.dismiss();
            // open takes the VideoActivity intent that the promo rewarded request started.
            open(host, VideoActivity.class);
            System.out.println("--- show_promo_interstitial");
            Rx.publish("show_promo_interstitial", "ExampleRun");
            open(host, VideoActivity.class);
            System.out.println("--- show_hard_interstitial");
            Rx.publish("show_hard_interstitial", "ExampleRun");
            open(host, PlayerActivity.class);
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the activity that the host was asked to start, plays it to its end and closes it.
     */
    private static void open(Activity host, Class<? extends Activity> type) throws InterruptedException {
        step(200);
        // Removes and returns the oldest intent the host started, so each call to open consumes
        // exactly one start.
        Intent intent = shadowOf(host).getNextStartedActivity();
        System.out.println("--- started " + intent.getComponent().getClassName() + " " + intent.getBundleExtra("Bundle"));
        ActivityController<? extends Activity> player = Robolectric.buildActivity(type, intent).setup();
        step(500);
        VideoView videoView = player.get().findViewById(R.id.video_view);
        // Completion is fired by hand through the shadow's listener, because the shadow player
        // does not reach the end by itself.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        step(200);
        // Tearing down in this order lets RxActivity's streams emit pause, stop and destroy before
        // the host gets the result.
        player.pause().stop().destroy();
        // The result reaches ExampleHostActivity.onActivityResult, and AdLifecycle passes it to
        // each plug-in.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, null);
        step(200);
    }

    /**
     * Sleeps in 100 ms slices and idles the main looper after each one, so work posted from other
     * threads gets run. The time rounds up to whole slices: 150 gives two slices, 200 ms in all.
     */
    private static void step(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
