/*
 * Tracks the network's rewarded ad in rewardedLoaded: rewarded_loaded sets it and rewarded_shown
 * clears it. Each show_rewarded picks one source, in order: the network, then the cross promo,
 * then the hard promo, using AdManager's availability subjects. When none is available, the
 * request is dropped. start must come before these events, because Rx keeps no history.
 */
package com.ad.wrapper;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;
import rx.subjects.BehaviorSubject;

/**
 * The rewarded format's controller: a show_rewarded request shows the network's ad when one is
 * loaded, else the cross promo one, else the hard promo one.
 */
class RewardedVideo {

    private static final String TAG = "RewardedVideo";
    private static RewardedVideo instance;
    /**
     * Starts false, so a request made before any rewarded_loaded goes to the promos.
     */
    private static BehaviorSubject<Boolean> rewardedLoaded = BehaviorSubject.create(false);

    private boolean started;

    /**
     * The AdInstance argument is not kept.
     */
    static synchronized RewardedVideo getInstance(AdInstance adInstance) {
        if (instance == null) {
            instance = new RewardedVideo();
        }
        return instance;
    }

    /**
     * Wires once; later calls do nothing.
     */
    synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Observable.merge(Rx.subscribe("rewarded_loaded").map(v -> true), Rx.subscribe("rewarded_shown").map(v -> false))
                .subscribe(rewardedLoaded::onNext);
        Rx.subscribe("show_rewarded").subscribe(request -> show(), error -> {
            throw new OnErrorNotImplementedException(error);
        });
    }

    private static void show() {
        // Each flag is read at request time, without subscribing. For example, network false and
        // promo true publishes show_promo_rewarded and never checks the hard promo.
        if (rewardedLoaded.getValue()) {
            Rx.publish("show_rewarded_network", TAG);
        } else if (AdManager.promoRewardedAvailable.getValue()) {
            Rx.publish("show_promo_rewarded", TAG);
        } else if (AdManager.hardRewardedAvailable.getValue()) {
            Rx.publish("show_hard_rewarded", TAG);
        }
    }
}
