/*
 * Decides when an interstitial may be shown by joining Rx event-bus streams into static
 * BehaviorSubjects that hold the current state. init wires the subscriptions: load and show events
 * set the loaded flag, and a restart_timer event starts a per-second counter that marks the timer
 * passed once it reaches the delay. Readiness is recomputed from the timer and from network and
 * promo availability. A show_interstitial request then passes the policy and readiness checks and
 * publishes a show event for the first source that is available, tried in the order network,
 * promo, hard promo.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.ssd.utils.AssetsUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

class AdManager {

    private static final String AD_MANAGER = "AdManager";
    /**
     * Default delay in seconds, used until onDelaySet runs and as the fallback when the asset JSON
     * has no interstitial_delay.
     */
    private static final long REGLAMENT_DELAY = 60L;

    /**
     * Written only by onDelaySet and compared against every timer tick.
     */
    private static long delay = REGLAMENT_DELAY;

    private static BehaviorSubject<Boolean> interstitialLoaded = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> promoInterstitialAvailable = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> hardPromoAvailable = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> isReady = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> isCommercialReady = BehaviorSubject.create(false);
    /**
     * Seconds since the last restart_timer; its seeded 0 is skipped by both subscribers.
     */
    private static BehaviorSubject<Long> timer = BehaviorSubject.create(0L);
    /**
     * Starts true, so the timer does not hold back an interstitial before the first show.
     */
    private static BehaviorSubject<Boolean> timerPassed = BehaviorSubject.create(true);

    public static BehaviorSubject<Boolean> promoRewardedAvailable = BehaviorSubject.create(false);
    public static BehaviorSubject<Boolean> hardRewardedAvailable = BehaviorSubject.create(false);

    static void init() {

        // take(1) counts only the first init event, but combineLatest keeps it, so later
        // availability changes still pass; distinctUntilChanged drops repeated values.
        Observable.combineLatest(Rx.subscribe("promo_rewarded_init").take(1), Rx.subscribe("promo_video_available", Boolean.class), (x, y) -> y)
                .distinctUntilChanged().subscribe(promoRewardedAvailable::onNext);

        // The init events are not limited to one here, so each new init re-emits the current
        // availability, which is then deduplicated.
        Observable.combineLatest(Rx.subscribe("hard_rewarded_init"), Rx.subscribe("hard_promo_available", Boolean.class), (x, y) -> y)
                .distinctUntilChanged().subscribe(hardRewardedAvailable::onNext);

        // Answers each query with the current loaded flag.
        Rx.subscribe("is_commercial_loaded")
                .subscribe(b -> Rx.publish("commercial_is_loaded", AD_MANAGER, interstitialLoaded.getValue()), throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        //Interstitials ++
        Observable.merge(Rx.subscribe("interstitial_loaded").map(v -> true), Rx.subscribe("interstitial_shown").map(v -> false))
                .subscribe(interstitialLoaded::onNext, AdManager::streamError);

        Observable<Activity> activityObservable = Rx.subscribe("activity_on_create", Activity.class).share();
        // Shared because two subscribers use it: one completes the timer and the other ends the
        // show chain through takeUntil.
        Observable<Map<String, Object>> adDisabled = Rx.subscribe("ad_disabled").share();

        // A completed BehaviorSubject ignores later onNext calls, so once ads are disabled
        // timerPassed keeps its last value.
        adDisabled.subscribe(b -> timer.onCompleted(), AdManager::streamError);

        // The asset delay is read only for the first activity, and set_interstitial_delay can
        // override it later; a value that is not a Long fails the cast and reaches delaySetError.
        Observable.merge(activityObservable.take(1).concatMap(AdManager::getDelayFromAmProject),
                Rx.subscribe("set_interstitial_delay")
                        .map(m -> m.get("value"))
                        .cast(Long.class))
                .subscribe(AdManager::onDelaySet, AdManager::delaySetError);

        Observable.combineLatest(Rx.subscribe("promo_interstitial_init"), Rx.subscribe("promo_video_available", Boolean.class), (x, y) -> y)
                .subscribe(promoInterstitialAvailable::onNext, AdManager::promoInterstitialError);

        Observable.combineLatest(Rx.subscribe("hard_interstitial_init"), Rx.subscribe("hard_promo_available", Boolean.class), (x, y) -> y)
                .subscribe(AdManager::setHardPromoAvailable, AdManager::hardPromoError);

        // skip(1) drops the seeded 0. delay is read on every tick, so a new delay applies from the
        // next tick. With a delay of 60, the flag turns true at tick 60, about 60 s after the
        // restart.
        timer.skip(1).map(t -> t >= delay).distinctUntilChanged().subscribe(AdManager::setTimerPassed, AdManager::timerPassedError);
        timer.skip(1).subscribe(t -> Rx.publish("interstitial_after_time", AD_MANAGER, t), AdManager::streamError);

        Observable.merge(Rx.subscribe("interstitial_closed"), Rx.subscribe("promo_interstitial_closed"))
                .subscribe(x -> Rx.publish("restart_timer", AD_MANAGER), AdManager::streamError);

        // Mapped to null because only the signal matters; it both clears timerPassed and stops the
        // running counter.
        Observable<Map<String, Object>> shown = Observable.merge(Rx.subscribe("interstitial_shown"), Rx.subscribe("promo_interstitial_shown")).map(x -> null);
        shown.subscribe(AdManager::setTimerNotPassed, AdManager::shownError);

        // switchMap drops any running counter when a new restart arrives; startWith(-1) plus map(t
        // + 1) emits 0 at once, then 1, 2 and so on each second, and takeUntil(shown) freezes the
        // timer at its last value until the next restart.
        Rx.subscribe("restart_timer")
                .switchMap(x -> Observable.interval(1, TimeUnit.SECONDS).startWith(-1L).map(t -> t + 1).takeUntil(shown))
                .subscribe(t -> timer.onNext(t), AdManager::streamError);

        // skip(1) drops the seeded false so that only real changes are published.
        isCommercialReady.skip(1).distinctUntilChanged()
                .subscribe(ready -> Rx.publish("commercial_interstitial_ready", AD_MANAGER, ready), AdManager::streamError);

        Observable
                .combineLatest(timerPassed, interstitialLoaded.distinctUntilChanged(),
                        Observable.combineLatest(promoInterstitialAvailable, hardPromoAvailable, (interstitial, hard) -> interstitial || hard).distinctUntilChanged(),
                        (passed, commercial, promo) -> {
                            // For example, passed=true, commercial=false, promo=true gives
                            // isCommercialReady false and isReady true; the returned array is
                            // key/value pairs, published only when isReady changes.
                            isCommercialReady.onNext(passed && commercial);
                            isReady.onNext(passed && (commercial || promo));
                            return new Object[]{"value", isReady.getValue(), "timer_passed", passed, "commercial", commercial, "promo", promo};
                        }
                )
                .skip(1).distinctUntilChanged(x -> isReady.getValue())
                .subscribe(a -> Rx.publish("interstitial_ready", AD_MANAGER, a), AdManager::streamError);

        // throttleFirst ignores requests within 3 s of an accepted one, and a request goes on only
        // while the policy is closed and isReady holds; concat with take(1) then triggers at most
        // one source.
        Rx.subscribe("show_interstitial")
                .takeUntil(adDisabled)
                .throttleFirst(3, TimeUnit.SECONDS)
                .map(i -> isReady.getValue())
                .doOnNext(x -> {
                    // show the policy first and retry once it has been closed
                    if (GDPR.isNeedBasePolicyShow()){
                        // This request is dropped by the next filter; the one-shot listener
                        // republishes show_interstitial 1 s after policy_closed, so the request
                        // runs through this chain again.
                        GDPR.showPolicy();
                        Rx.subscribe("policy_closed").take(1).delay(1, TimeUnit.SECONDS).subscribe(a -> Rx.publish("show_interstitial",AD_MANAGER));
                    }
                })
                .filter(ready-> !GDPR.isNeedBasePolicyShow())
                .filter(ready-> GDPR.isClose())
                .filter(AdManager::passBoolean)
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(x -> Observable.concat(
                        Observable.just(interstitialLoaded.getValue())
                                .filter(AdManager::passBoolean)
                                .doOnNext(AdManager::showInterstitialNetwork),
                        Observable.just(promoInterstitialAvailable.getValue())
                                .filter(AdManager::passBoolean)
                                .doOnNext(i -> Rx.publish("show_promo_interstitial", AD_MANAGER)),
                        Observable.just(hardPromoAvailable.getValue())
                                .filter(AdManager::passBoolean)
                                .doOnNext(i -> Rx.publish("show_hard_interstitial", AD_MANAGER)))
                        .take(1))
                .subscribe(i -> {
                }, AdManager::streamError);
        //Interstitials --
    }

    static void onDelaySet(Long seconds) {
        delay = seconds;
        Rx.publish("set_current_interstitial_delay", "value", seconds);
    }

    static void delaySetError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void promoInterstitialError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void setHardPromoAvailable(Boolean available) {
        hardPromoAvailable.onNext(available);
    }

    static void hardPromoError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void setTimerPassed(Boolean b) {
        timerPassed.onNext(b);
    }

    static void timerPassedError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    /**
     * All error handlers rethrow, so a stream error surfaces as an exception instead of silently
     * ending the stream.
     */
    static void streamError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    /**
     * The argument is ignored; after any show the flag stays false until a restarted counter
     * reaches the delay.
     */
    static void setTimerNotPassed(Map i) {
        timerPassed.onNext(false);
    }

    static void shownError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    /**
     * Identity function used as a filter predicate on the Boolean flags.
     */
    static Boolean passBoolean(Boolean b) {
        return b;
    }

    static void showInterstitialNetwork(Boolean i) {
        Rx.publish("show_interstitial_network", AD_MANAGER);
    }

    /**
     * Reads and parses the asset on the io scheduler; a failed read or parse errors the merged
     * delay stream into delaySetError.
     */
    static Observable<Long> getDelayFromAmProject(Activity activity) {
        return Observable.fromCallable(() -> AssetsUtils.getAllFileData(activity, "am_project.txt"))
                .concatMap(s -> Observable.fromCallable(() -> new JSONObject(s)))
                .map(jo -> jo.optLong("interstitial_delay", REGLAMENT_DELAY))
                .subscribeOn(Schedulers.io());
    }

}
