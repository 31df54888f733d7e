/*
 * Plays one cross-promo video full screen with a sound toggle and a countdown, then turns the
 * screen into an end card showing an icon, title, rating stars and a download button that opens
 * the promo's store URL. Almost all logic is wired in onCreate as Rx streams: the VideoView
 * listeners feed subjects, and the lifecycle streams onPaused, onResumed, onStop, onDestroyed and
 * onBack pause, resume, replay and close the player. The static subjects rewardedCrossPromo,
 * promoId, ad_type and skipIntervalBehavior hold their values across instances of the activity.
 * Every stage (shown, click, complete and closed) publishes an analytics event through Rx.publish,
 * with a rewarded or an interstitial variant.
 */
package com.ad.hardpromo;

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

import com.ad.crosspromo.RxActivity;
import com.ad.crosspromo.RxUtils;
import com.ad.wrapper.Rx;
import com.ssd.utils.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class PlayerActivity extends RxActivity {

    private static final String TAG_LOGGER = "PlayerActivity";
    /**
     * Milliseconds of playback after which a non-rewarded video swaps the countdown for the close
     * button. It is also part of the diff offset, so it sets the number the countdown starts from.
     */
    private int skipInterval = 5000;
    /**
     * Position saved on pause. A resume before the video has ended seeks back to it.
     */
    private int seekPosition;
    /**
     * Static, so it keeps the last value set by any instance. onCreate only overwrites it when the
     * intent carries the bundle, so a launch without one inherits the previous value.
     */
    private static BehaviorSubject<Boolean> rewardedCrossPromo = BehaviorSubject.create(false);

    private static BehaviorSubject<String> promoId = BehaviorSubject.create("");
    private static BehaviorSubject<String> ad_type = BehaviorSubject.create("interstitial");

    private ImageView close;
    private VideoView videoView;
    private Button videoCounter;
    private ImageView icon;
    private TextView votes;
    private TextView gameTitle;
    private ImageView[] stars;
    private LinearLayout starsContainer;
    private Button downloadButton;
    /**
     * Video length in milliseconds, filled in asynchronously from RxUtils.MediaPlayer.getDuration.
     * The countdown and the resume seeks read it.
     */
    private int duration;
    /**
     * Offset subtracted from the remaining time for a non-rewarded countdown. It is computed on
     * each prepare.
     */
    private int diff = 0;
    private Bitmap interstitialBitmap;
    /**
     * Defaults shown in the end card until the promo's own values are copied in.
     */
    private int votesVal = 100;
    private double rating = 4.5;
    private ImageButton soundButton;
    private RelativeLayout interstitial;
    private MediaPlayer mediaPlayer;

    private final long UPDATE_COUNTER_TIME = 250;


    /**
     * Static pair of current position and remaining milliseconds. It is pushed on every counter
     * tick and read by reStartIntervals.
     */
    private static BehaviorSubject<Pair<Integer, Integer>> skipIntervalBehavior = BehaviorSubject.create(Pair.create(0, 0));


    /**
     * Behavior subject, so re-emitting its current value reapplies the mute state to a newly
     * prepared MediaPlayer.
     */
    private BehaviorSubject<Boolean> mute = BehaviorSubject.create(false);

    /**
     * Async subjects deliver only their last value, and only once they complete. onVideoPlayed
     * completes on either completion or error, and this ends the pause and resume handlers below.
     */
    private AsyncSubject<MediaPlayer> onVideoPlayed = AsyncSubject.create();
    private AsyncSubject<MediaPlayer> onVideoCompleted = AsyncSubject.create();
    /**
     * Publish subject because prepare can fire more than once. Each emission restarts the
     * counters.
     */
    private PublishSubject<MediaPlayer> onVideoPrepared = PublishSubject.create();
    private AsyncSubject<MediaPlayer> onVideoError = AsyncSubject.create();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getBundleExtra("Bundle");
        if(b!=null)
            rewardedCrossPromo.onNext(b.getBoolean("rewarded"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ssd_activity_player);

        bindViews();

        RxUtils.viewClickAsObservable(soundButton)
                .takeUntil(onDestroyed)
                .subscribe(v -> mute.onNext(!mute.getValue()));

        // The null filters make mute toggles before the first prepare change nothing. The prepare
        // handler applies the state later.
        mute.filter(x -> mediaPlayer != null).filter(muted -> !muted).subscribe(x -> {
            mediaPlayer.setVolume(1, 1);
            soundButton.setImageResource(R.drawable.sound_on_btn);
        });
        mute.filter(x -> mediaPlayer != null).filter(muted -> muted).subscribe(x -> {
            mediaPlayer.setVolume(0, 0);
            soundButton.setImageResource(R.drawable.sound_off_btn);
        });

        // Only the first promo is used. The video stream sets the URI, starts playback and
        // publishes the shown event. It is merged with loading the end-card bitmap, arming the
        // store link and reading the duration. toCompletable drops all items, and an error in any
        // branch finishes the activity.
        HardPromo.randomPromoObservable
                .take(1)
                .doOnNext(promo -> rating = promo.rating)
                .doOnNext(promo -> votesVal = promo.votes)
                .doOnNext(promo -> gameTitle.setText(promo.title))
                .concatMap(promo ->
                        RxUtils.MediaPlayer.getRawURI(this, promo.video)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(uri -> videoView.setVideoURI(uri))
                                .doOnNext(uri -> RxUtils.Debug.logThread())
                                .map(x -> videoView)
                                .doOnNext(VideoView::start)
                                .doOnNext(i -> {
                                    // Splits on a literal dot. Element 0 is the file name before
                                    // its first dot, or the whole name when there is none.
                                    promoId.onNext(promo.video.split("\\.")[0]);
                                    if(rewardedCrossPromo.getValue()) {
                                        Rx.publish("promo_rewarded_shown", "inner", "promo_id", promoId.getValue());
                                    }
                                    else {
                                        Rx.publish("promo_interstitial_shown", "inner", "promo_id", promoId.getValue(), "ad_type", ad_type.getValue());
                                    }
                                })
                                .map(x -> null)
                                .mergeWith(
                                        RxUtils.Assets.getBitmap(this, promo.image)
                                                .doOnNext(bitmap -> interstitialBitmap = bitmap)
                                                .map(x -> null)
                                )
                                .mergeWith(
                                        Observable.just(promo.market_url)
                                                .map(Uri::parse)
                                                .doOnNext(uri -> {
                                                    // combineLatest emits only once both the store
                                                    // intent and onStop have emitted. So finish and the
                                                    // click event come after the store screen has
                                                    // covered this activity, not at tap time. take(1)
                                                    // limits this to one tap, whether on the download
                                                    // button or the icon.
                                                    Observable
                                                            .combineLatest(
                                                                    RxUtils
                                                                            .viewTouchAsObservable(downloadButton)
                                                                            .takeUntil(onDestroyed)
                                                                            .mergeWith(RxUtils.viewClickAsObservable(findViewById(R.id.icon)))
                                                                            .take(1)
                                                                            .map(view -> new Intent(Intent.ACTION_VIEW, uri))
                                                                            .doOnNext(intent -> startActivity(intent)),

                                                                    onStop,

                                                                    (intent, stopped) -> intent)
                                                            .doOnNext(i -> finish())
                                                            .doOnNext(i -> {
                                                                if (rewardedCrossPromo.getValue()) {
                                                                    Rx.publish("promo_rewarded_click", "inner", "promo_id", promoId.getValue());

                                                                } else {
                                                                    Rx.publish("promo_interstitial_click", "inner", "promo_id", promoId.getValue(), "ad_type", ad_type.getValue());
                                                                }
                                                            })
                                                            .subscribe(i -> Logger.d(TAG_LOGGER, "app close after open url "));
                                                })
                                                .map(x -> null)
                                )
                                .mergeWith(
                                        RxUtils.MediaPlayer.getDuration(this, promo.video)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .doOnNext(d -> duration = d)
                                                .doOnNext(d -> Logger.i(TAG_LOGGER, "Duration: " + d))
                                                .map(x -> null)
                                )
                )
                .toCompletable()
                .subscribe(() -> {
                }, x -> {
                    // Any failure while loading the promo closes the player.
                    finish();
                });

        // The behavior subject replays its current value, so a rewarded launch hides the end card
        // right away. The card stays hidden until playback ends.
        rewardedCrossPromo
                .takeUntil(onDestroyed)
                .filter(rewarded -> rewarded)
                .doOnNext(x -> interstitial.setVisibility(View.INVISIBLE))
                .subscribe(rewarded -> Logger.i(TAG_LOGGER, "video rewarded is " + rewarded + " : interstitial invisible"));

        // Active only until playback ends or fails. After that, pausing no longer saves a
        // position.
        onPaused.takeUntil(onVideoPlayed.mergeWith(onVideoError))
                .subscribe(x -> {
                    videoView.pause();
                    seekPosition = videoView.getCurrentPosition();
                });

        // skip(1) ignores the first emission of onResumed, so only later resumes restore the
        // position. For example, a duration of 30000 and a seek of 12000 shows 18 seconds.
        onResumed.skip(1).takeUntil(onVideoPlayed.mergeWith(onVideoError))
                .subscribe(x -> {
                    videoCounter.setText(Long.toString((TimeUnit.MILLISECONDS.toSeconds(duration - seekPosition))));
                    videoView.seekTo(seekPosition);
                    videoView.start();
                });

        // once the video has been played, resuming replays only its last second
        onResumed
                .withLatestFrom(onVideoPlayed, (a, mp) -> mp)
                .subscribe(mp -> {
                    // With a duration of 30000 this seeks to 29000 and plays the final second.
                    videoView.seekTo(duration - 1000);
                    videoView.start();

                });

        // Completing the subjects ends every stream that uses them with takeUntil or a merge. The
        // closed event uses whatever promoId holds at that moment.
        onDestroyed.subscribe(x -> {
            videoView = null;
            mute.onCompleted();
            onVideoPlayed.onCompleted();
            onVideoPrepared.onCompleted();
            onVideoCompleted.onCompleted();
            onVideoError.onCompleted();
            if(rewardedCrossPromo.getValue()) {
                Rx.publish("promo_rewarded_closed", "inner", "promo_id", promoId.getValue());
            }
            else {
                Rx.publish("promo_interstitial_closed", "inner", "promo_id", promoId.getValue(), "ad_type", ad_type.getValue());
            }
        });


        // The completion stream is completed right after its value, so the async subject delivers
        // it.
        videoView.setOnCompletionListener(mp -> {
            onVideoCompleted.onNext(mp);
            onVideoCompleted.onCompleted();
        });
        videoView.setOnPreparedListener(mp -> {
            onVideoPrepared.onNext(mp);
        });

        // Returning true marks the error as handled, so the platform does not go on to call the
        // completion listener. The error stream alone ends playback.
        videoView.setOnErrorListener((mp, what, extra) -> {
            Logger.e("inner", "MediaPlayer onError what: " + what + ", extra: " + extra);
            onVideoError.onNext(mp);
            onVideoError.onCompleted();
            return true;
        });
        // Completion and error both count as playback ended. onVideoPlayed receives the player and
        // completes. Then a rewarded video publishes its complete event with value 3, and the
        // screen switches to the end card with the sound button hidden.
        onVideoCompleted.mergeWith(onVideoError)
                .takeUntil(onDestroyed)
                .doOnNext(mp -> onVideoPlayed.onNext(mp))
                .doOnNext(x -> onVideoPlayed.onCompleted())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    if (rewardedCrossPromo.getValue()) {
                        Rx.publish("promo_rewarded_complete","inner","value",3,"promo_id",promoId.getValue());
                    }
                    changeRepresent();
                    interstitial.setVisibility(View.VISIBLE);
                    soundButton.setVisibility(View.INVISIBLE);

                });

        // On each prepare the handler stores the player, reapplies mute, resets the interval
        // subscriptions and computes diff. For example, a duration of 30000 at position 0 with a
        // skipInterval of 5000 gives diff = 30000 - 0 - 5000 - 1000 = 24000.
        onVideoPrepared.takeUntil(onDestroyed)
                .doOnNext(mp -> mediaPlayer = mp)
                .doOnNext(x -> mute.onNext(mute.getValue()))
                .doOnNext(x -> reStartIntervals())
                .doOnNext(mp -> diff = duration - mp.getCurrentPosition() - skipInterval - 1000)
                .concatMap(mp -> Observable.interval(UPDATE_COUNTER_TIME, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .takeUntil(onVideoCompleted)
                        .map(x -> duration - mp.getCurrentPosition())
                        .takeUntil(onPaused))
                .doOnError(e -> Logger.e("inner", e))
                .onErrorResumeNext(Observable.empty())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(x -> icon.setImageBitmap(interstitialBitmap))
                .subscribe(p -> skipIntervalBehavior.onNext(Pair.create(videoView.getCurrentPosition(), p)));

        // Back presses are ignored here until the video completes. After that, back closes the
        // player.
        onBack.skipUntil(onVideoCompleted).takeUntil(onDestroyed).observeOn(AndroidSchedulers.mainThread()).subscribe(x -> finish());


    }

    /**
     * Looks up the end-card views inside the interstitial and stars containers. The array holds
     * exactly the five stars that setRating indexes from 0 to 4.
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


    /**
     * Called on every prepare from the onCreate pipeline. It must run before the ticker starts, so
     * that the fresh subscriptions see that ticker's pairs.
     */
    private void reStartIntervals() {
        // skipIntervalBehavior is static and replays its latest pair, which may come from an
        // earlier playback, so skip(1) drops it. The pair holds the current position first and the
        // remaining milliseconds second. Both subscriptions end at the next prepare, which makes
        // them anew, or at destroy, which completes onVideoPrepared.
        skipIntervalBehavior
                .skip(1)
                .takeUntil(onVideoPrepared)
                .filter(val -> val.first > skipInterval && !rewardedCrossPromo.getValue())
                .take(1)
                .doOnNext(val -> changeRepresent())
                .subscribe(val -> Logger.d(TAG_LOGGER, "timer switch close button"));
        // Non-rewarded example with diff 24000: remaining 30000 shows 6, and remaining 25000 at
        // position 5000 shows 1. A rewarded video shows remaining plus 1500 ms, so 30000 gives 31.
        skipIntervalBehavior
                .skip(1)
                .takeUntil(onVideoPrepared)
                .filter(val -> val.first <= skipInterval || rewardedCrossPromo.getValue())
                .map(val -> rewardedCrossPromo.getValue() ? val.second + 1500 : val.second - diff)
                .subscribe(val -> videoCounter.setText(Long.toString((TimeUnit.MILLISECONDS.toSeconds(val)))));
    }

    /**
     * Switches from playback to the end card with a working close button. A non-rewarded video can
     * reach it twice, once from the skip timer and again on completion, and each call sets the
     * same state.
     */
    private void changeRepresent() {
        videoCounter.setVisibility(View.GONE);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(view -> finish());
        // Votes are shown only when nonzero. The second setText overrides the first, so 100
        // appears as "(100)".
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
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pinghard);
        downloadButton.startAnimation(animation);
        starsContainer.setVisibility(View.VISIBLE);
        setRating();
    }

    private void setRating() {
        // The cast truncates, so lastFullStar is the index of the last full star. For 4.5 it is 3:
        // stars 0 to 3 are full and star 4 is half because 4.5 > 4. For 3.0, star 3 is empty.
        final int lastFullStar = (int) (rating / 1d) - 1;
        for (int i = 0; i < 5; i++) {
            if (i <= lastFullStar) {
                stars[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.full_star));
            } else if (rating > i) {
                stars[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.half_star));
            } else if (rating < i + 1) {
                stars[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.empty_star));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. Any orientation value other than "portrait" locks the screen to
        // landscape.
        if (HardPromo.orientation.getValue().equals("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
