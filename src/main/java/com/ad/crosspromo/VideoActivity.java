/*
 * Plays a cached promo video full screen, then turns the same screen into an end card with the
 * icon, title, votes, star rating and a download button that opens the market link. onCreate wires
 * everything as Rx streams: the inherited lifecycle streams (onPaused, onResumed, onStop,
 * onDestroyed, onBack) are combined with local subjects that the VideoView listeners feed. Each
 * prepare starts a 250 ms tick that drives the countdown and the skip timing through the static
 * skipIntervalBehavior. Completion or error switches to the end card through changeRepresent,
 * after which back and close finish the activity.
 */
package com.ad.crosspromo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ad.wrapper.Rx;
import com.ssd.utils.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class VideoActivity extends RxActivity {

    private static final String TAG_LOGGER = "PromoVideoActivity";

    /**
     * Static, so one value is shared by every instance and outlives a single activity; onCreate
     * sets it only when the launch bundle exists, so without a bundle the last value stays.
     */
    private static BehaviorSubject<Boolean> rewardedCrossPromo = BehaviorSubject
            .create(false);

    /**
     * Holds (current position, remaining ms), pushed on every tick; being static it replays its
     * last value, which is why the subscribers in reStartIntervals skip the first emission.
     */
    private static BehaviorSubject<Pair<Integer, Integer>> skipIntervalBehavior = BehaviorSubject
            .create(Pair.create(0, 0));

    private static BehaviorSubject<Integer> presentIntervalBehavior = BehaviorSubject
            .create(0);

    /**
     * The video_hash file name up to its first dot, sent as promo_id with every Rx.publish call
     * here; for example "abc.mp4" gives "abc".
     */
    private static BehaviorSubject<String> promoId = BehaviorSubject
            .create("");

    /**
     * Starts as "interstitial" and is sent as ad_type only with the non-rewarded events.
     */
    private static BehaviorSubject<String> ad_type = BehaviorSubject
            .create("interstitial");

    private ImageButton soundButton;
    private Button videoCounter;
    private boolean isPromoVideoPlayed;
    private RelativeLayout interstitial;
    private Bitmap interstitialBitmap;
    private ImageView icon;
    private TextView votes, gameTitle;
    private ImageView close;
    private Button downloadButton;
    private LinearLayout starsContainer;
    private ImageView[] stars;
    private File cache;
    private VideoView videoView;
    private MediaPlayer mediaPlayer;
    private int votesVal;
    private int presentInterval = 5000;
    /**
     * Tick period of the countdown stream started on each prepare.
     */
    private final long UPDATE_COUNTER_TIME = 250;
    /**
     * seekPosition is saved on pause and restored on resume; duration is set on each prepare.
     */
    private int seekPosition, duration;
    /**
     * The default skipInterval is replaced on every prepare, by the bundle value or by the video
     * duration.
     */
    private int skipInterval = PartnerPromo.STANDARD_SKIP_INTERVAL, diff = 0;
    /**
     * Used by setRating until the JSON rating replaces it.
     */
    private double rating = 4.5;
    /**
     * Toggled by the sound button; the two subscribers below apply the volume and the icon only
     * once mediaPlayer exists.
     */
    private BehaviorSubject<Boolean> mute = BehaviorSubject.create(false);
    /**
     * AsyncSubjects emit only their last value, and only after completing, so a subscriber that
     * comes late still gets it; onVideoPlayed completes after either completion or error.
     */
    private AsyncSubject<MediaPlayer> onVideoPlayed = AsyncSubject.create(),
            onVideoCompleted = AsyncSubject.create();
    /**
     * A PublishSubject because each prepare emits here, and reStartIntervals uses the next
     * emission as the signal to drop its old subscriptions.
     */
    private PublishSubject<MediaPlayer> onVideoPrepared = PublishSubject.create();
    private AsyncSubject<MediaPlayer> onVideoError = AsyncSubject.create();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launch extras arrive nested under the key "Bundle"; rewarded and skip_interval are
        // read from it, and either may be missing.
        Bundle bundle = getIntent().getBundleExtra("Bundle");

        if (bundle != null) rewardedCrossPromo.onNext(bundle.getBoolean("rewarded"));

        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ssd_activity_player);

        bindViews();

        // Prefers the external cache and falls back to internal storage; the video and image files
        // are looked up there by hash.
        cache = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();

        // cache() replays the first result to the later flatMaps of the chain below instead of
        // subscribing to the source again each time.
        final Observable<JSONObject> interstitialJson = PartnerPromo
                .getInterstitialJson().cache();

        // The steps run in order: check and start the video, then load the end-card image, then
        // wire the market link. A missing file makes check() fail, and the error handler finishes
        // the activity. A null or empty path only completes the stream, so the later steps never
        // run and the activity stays open.
        interstitialJson
                .doOnNext(jo -> votesVal = jo.has("votes") ? jo.optInt("votes") : 0)
                .doOnNext(jo -> gameTitle.setText(jo.optString("title")))
                .doOnNext(jo -> rating = jo.optDouble("rating"))
                .map(jo -> Observable
                        .fromCallable(() -> jo.optString("video_hash"))
                        .filter(hash -> hash != null)
                        .doOnNext(
                                hash -> promoId.onNext(hash.split("\\.")[0]))
                        .map(hash -> cache.toString() + File.separator + hash))
                .concatMap(v -> v) // flatten
                .concatMap(path -> check(path))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pathUrl -> videoView.setVideoPath(pathUrl))
                .map(x -> videoView)
                .doOnNext(v -> v.start())
                .doOnNext(view -> {
                    // The shown event is picked by the rewarded flag, and only the non-rewarded
                    // one carries ad_type.
                    if (rewardedCrossPromo.getValue())
                        Rx.publish("promo_rewarded_shown", "crosspromo", "promo_id", promoId.getValue());
                    else
                        Rx.publish("promo_interstitial_shown", "crosspromo", "promo_id", promoId.getValue(), "ad_type", ad_type.getValue());
                })
                .flatMap(x -> interstitialJson)
                .map(jo -> cache.toString() + File.separator
                        + jo.optString("image_hash"))
                .flatMap(path -> check(path))
                .observeOn(Schedulers.io())
                .map(path -> BitmapFactory.decodeFile(path))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(b -> interstitialBitmap = b)
                .flatMap(x -> interstitialJson)
                .map(jo -> jo.optString("market_url"))
                .map(s -> Uri.parse(s))
                .doOnNext(uri -> {
                    // The first touch of the download button or click on the icon, whichever comes
                    // first, starts the market intent. combineLatest also waits for onStop, so
                    // finish and the click event follow only once another screen has covered this
                    // one.
                    Observable
                            .combineLatest(RxUtils.viewTouchAsObservable(downloadButton)
                                            .takeUntil(onDestroyed)
                                            .mergeWith(RxUtils.viewClickAsObservable(findViewById(R.id.icon)))
                                            .take(1)
                                            .doOnNext(d -> Logger.d("crash", Thread.currentThread() + ""))
                                            .map(x -> new Intent(Intent.ACTION_VIEW, uri))
                                            .doOnNext(intent -> startActivity(intent)),
                                    onStop, (intent, x) -> intent)
                            .doOnNext(intent -> finish())
                            .doOnNext(i -> {
                                // Published after finish() has been called, from the same
                                // emission.
                                if (rewardedCrossPromo.getValue())
                                    Rx.publish("promo_rewarded_click", "crosspromo", "promo_id", promoId.getValue());
                                else
                                    Rx.publish("promo_interstitial_click", "crosspromo", "promo_id", promoId.getValue(), "ad_type", ad_type.getValue());
                            })
                            .subscribe(i -> Logger.d(TAG_LOGGER, "app close after open url "));
                })
                .toCompletable()
                .subscribe(() -> {
                }, e -> finish());


        // Each click flips the current mute value.
        RxUtils.viewClickAsObservable(soundButton)
                .takeUntil(onDestroyed)
                .subscribe(x -> mute.onNext(!mute.getValue()));

        // Values that arrive before prepare are dropped here; the prepare chain re-emits the
        // current value so the volume is applied then.
        mute.filter(x -> mediaPlayer != null)
                .filter(b -> !b)
                .subscribe(x -> {
                    mediaPlayer.setVolume(1f, 1f);
                    soundButton.setImageResource(R.drawable.sound_on_btn);
                });

        mute.filter(x -> mediaPlayer != null)
                .filter(b -> b)
                .subscribe(x -> {
                    mediaPlayer.setVolume(0f, 0f);
                    soundButton.setImageResource(R.drawable.sound_off_btn);
                });

        // A rewarded promo hides the end card during playback; the completion handler makes it
        // visible again.
        rewardedCrossPromo
                .takeUntil(onDestroyed)
                .filter(flag -> flag)
                .doOnNext(flag -> interstitial.setVisibility(View.INVISIBLE))
                .subscribe(flag -> Logger.i(TAG_LOGGER, "video rewarded is " + flag + " : interstitial invisible"));

        // Until the video has played or failed, a pause stores the position so that the resume
        // handler can restore it.
        onPaused
                .takeUntil(onVideoPlayed.mergeWith(onVideoError))
                .subscribe(x -> {
                            videoView.pause();
                            seekPosition = videoView.getCurrentPosition();
                        }
                );

        // skip(1) ignores the first resume that follows creation, when the load chain starts the
        // video itself. Example: duration 30000 and seekPosition 12000 make the counter show "18".
        onResumed
                .skip(1)
                .takeUntil(onVideoPlayed.mergeWith(onVideoError))
                .subscribe(x -> {
                    videoCounter.setText(Long.toString(TimeUnit.MILLISECONDS.toSeconds(duration - seekPosition)));
                    videoView.seekTo(seekPosition);
                    videoView.start();
                });

        // Once the video has played, every resume seeks one second before the end and plays that
        // last second again.
        onResumed
                .withLatestFrom(onVideoPlayed, (a, mp) -> mp)
                .subscribe(mp -> {
                    videoView.seekTo(duration - 1000);
                    videoView.start();
                });

        // Completing the local subjects ends every chain that uses them in takeUntil, and the
        // closed event is picked by the rewarded flag.
        onDestroyed.subscribe(x -> {
            videoView = null;
            mute.onCompleted();
            onVideoPlayed.onCompleted();
            onVideoPrepared.onCompleted();
            onVideoCompleted.onCompleted();
            onVideoError.onCompleted();
            if (rewardedCrossPromo.getValue())
                Rx.publish("promo_rewarded_closed", "crosspromo", "promo_id", promoId.getValue());
            else
                Rx.publish("promo_interstitial_closed", "crosspromo", "promo_id", promoId.getValue(), "ad_type", ad_type.getValue());
        });

        videoView.setOnCompletionListener(mediaPlayer -> {
            onVideoCompleted.onNext(mediaPlayer);
            onVideoCompleted.onCompleted();
        });

        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared.onNext(mediaPlayer));

        // Returning true tells the player that the error is handled, so the completion listener is
        // not called for it as well.
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            Logger.e(TAG_LOGGER, "MediaPlayer onError what: " + what + ", extra: " + extra);
            onVideoError.onNext(mediaPlayer);
            onVideoError.onCompleted();
            return true;
        });

        // Completion and error both mark the video as played and show the end card; the rewarded
        // complete event is sent only on this path.
        onVideoCompleted.mergeWith(onVideoError).takeUntil(onDestroyed)
                .doOnNext(mp -> onVideoPlayed.onNext(mp))
                .doOnNext(x -> onVideoPlayed.onCompleted())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    if (rewardedCrossPromo.getValue())
                        Rx.publish("promo_rewarded_complete", "crosspromo", "value", 3, "promo_id", promoId.getValue());
                    changeRepresent();
                    interstitial.setVisibility(View.VISIBLE);
                    soundButton.setVisibility(View.INVISIBLE);
                });

        // This runs on every prepare. Re-emitting the current mute value lets the volume
        // subscribers act now that mediaPlayer is set. Without a skip interval in the bundle the
        // video is not skippable: the interval is its duration, known from here on. diff offsets
        // the non-rewarded countdown so that it reaches zero at skipInterval. Example: duration
        // 30000, position 0, skipInterval 5000 gives diff = 30000 - 0 - 5000 - 1000 = 24000.
        onVideoPrepared.takeUntil(onDestroyed)
                .doOnNext(mp -> mediaPlayer = mp)
                .doOnNext(mp -> duration = mp.getDuration())
                .doOnNext(mp -> skipInterval = (bundle != null && bundle.getInt("skip_interval") != 0 ? bundle.getInt(
                        "skip_interval") : duration))
                .doOnNext(mp -> mute.onNext(mute.getValue()))
                .doOnNext(mp -> reStartIntervals())
                .doOnNext(mp -> diff = duration - mp.getCurrentPosition() - skipInterval - 1000)
                .concatMap(
                        mp -> Observable
                                .interval(UPDATE_COUNTER_TIME, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .takeUntil(onVideoCompleted)
                                .map(x -> duration - mp.getCurrentPosition())
                                .takeUntil(onPaused)
                )
                .doOnError(e -> Logger.e(TAG_LOGGER, e))
                .onErrorResumeNext(Observable.empty())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(x -> icon.setImageBitmap(interstitialBitmap))
                .subscribe(
                        p -> {
                            // Each tick publishes (position, remaining ms), which reStartIntervals
                            // turns into the countdown text or the switch to the close button.
                            skipIntervalBehavior.onNext(Pair.create(videoView.getCurrentPosition(), p));
                            presentIntervalBehavior.onNext(videoView.getCurrentPosition());
                        }
                );

        // Back presses before completion are dropped; after it, they finish the activity.
        onBack.skipUntil(onVideoCompleted).takeUntil(onDestroyed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> finish());
    }

    /**
     * icon, votes, title, button and stars are looked up inside the interstitial layout; the five
     * stars fill indexes 0 to 4, which setRating walks.
     */
    private void bindViews() {
        close = (ImageView) findViewById(R.id.close);
        videoView = (VideoView) findViewById(R.id.video_view);
        soundButton = (ImageButton) findViewById(R.id.sound_button);
        videoCounter = (Button) findViewById(R.id.video_downcounter);
        interstitial = (RelativeLayout) findViewById(R.id.interstitial);
        icon = (ImageView) interstitial.findViewById(R.id.icon);
        votes = (TextView) interstitial.findViewById(R.id.votes);
        gameTitle = (TextView) interstitial.findViewById(R.id.game_title);
        downloadButton = (Button) interstitial.findViewById(R.id.download_button);
        starsContainer = (LinearLayout) interstitial.findViewById(R.id.stars_container);
        stars = new ImageView[5];
        stars[0] = (ImageView) starsContainer.findViewById(R.id.star1);
        stars[1] = (ImageView) starsContainer.findViewById(R.id.star2);
        stars[2] = (ImageView) starsContainer.findViewById(R.id.star3);
        stars[3] = (ImageView) starsContainer.findViewById(R.id.star4);
        stars[4] = (ImageView) starsContainer.findViewById(R.id.star5);
    }

    private void reStartIntervals() {
        // Once the position passes skipInterval, the close button appears, but only for a
        // non-rewarded promo. Both subscriptions to the static subject end at the next prepare,
        // which makes them anew, or at destroy, which completes onVideoPrepared.
        skipIntervalBehavior
                .skip(1)
                .takeUntil(onVideoPrepared)
                .filter(val -> val.first > skipInterval && !rewardedCrossPromo.getValue())
                .take(1)
                .doOnNext(val -> changeRepresent())
                .subscribe(val -> Logger.d(TAG_LOGGER, "timer switch close button"));

        // Rewarded promos count down the remaining time plus 1500 ms; the others count remaining
        // minus diff. Example: duration 30000, diff 24000, position 4000 gives 26000 - 24000 =
        // 2000, shown as "2"; toSeconds truncates, so 1999 shows "1".
        skipIntervalBehavior
                .skip(1)
                .takeUntil(onVideoPrepared)
                .filter(val -> val.first <= skipInterval || rewardedCrossPromo.getValue())
                .map(val -> (rewardedCrossPromo.getValue() ? val.second + 1500 : val.second - diff))
                .subscribe(val -> videoCounter.setText(Long.toString(TimeUnit.MILLISECONDS.toSeconds(val))));
    }


    /**
     * Turns the player into the end card: the counter is hidden and the close button finishes the
     * activity. It may run twice, once from the skip timer and once on completion, and each run
     * repeats the same settings and the button animation. Setting isPromoVideoPlayed lets the back
     * key finish.
     */
    private void changeRepresent() {
        videoCounter.setVisibility(View.GONE);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(view -> finish());
        // Votes are shown only when non-zero, in the form "(120)".
        if (votesVal != 0) {
            votes.setText(String.valueOf(votesVal));
            votes.setVisibility(View.VISIBLE);
            votes.setText(String.format("(%d)", votesVal));
            votes.setTextColor(Color.parseColor("#6c6c6c"));
        }
        icon.setBackgroundColor(Color.parseColor("#ffffff"));
        interstitial.setBackgroundColor(Color.parseColor("#ffffff"));
        gameTitle.setTextColor(Color.parseColor("#FF000000"));
        gameTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        downloadButton.setBackgroundResource(R.drawable.rounded_button);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.ping);
        downloadButton.startAnimation(animation);

        starsContainer.setVisibility(View.VISIBLE);
        setRating();
        isPromoVideoPlayed = true;
    }

    /**
     * Fills stars up to the integer part, gives a half star for the fraction and leaves the rest
     * empty. Example: rating 4.5 gives lastFullStar 3, so stars 0 to 3 are full and star 4 is half
     * because 4.5 > 4; rating 3 gives three full stars and two empty ones.
     */
    private void setRating() {
        double step = 1;
        int lastFullStar = (int) (rating / step) - 1;
        for (int i = 0; i < 5; i++) {
            if (i <= lastFullStar)
                stars[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.full_star));
            else if (rating > i) {
                stars[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.half_star));
            } else if (rating < i + 1) {
                stars[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.empty_star));
            }
        }
    }

    /**
     * Emits the path when the file exists and fails with an exception when it does not; a null or
     * empty path only completes. groupBy on File.exists picks one of the two branches for the
     * single value.
     */
    final Observable<String> check(final String path) {
        return Observable.just(path)
                .filter(s -> s != null && !s.isEmpty())
                .groupBy(p -> new File(p).exists())
                .concatMap(
                        observable -> (observable.getKey()) ? observable
                                : Observable.<String>error(new Exception(path + " not exist")));
    }

    /**
     * Back is ignored while the video plays; once the end card is shown, it finishes.
     */
    @Override
    public void onBackPressed() {
        if (isPromoVideoPlayed) finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any value other than "portrait" locks landscape, and the lock is set again on every
        // start.
        if (PartnerPromo.orientation.equals("portrait"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
