/*
 * Keeps in flexLoaded whether the network has a flex ad: it starts false, flex_loaded sets it and
 * flex_shown clears it. Each show_flex is passed on as show_flex_network only while the flag is
 * true; otherwise the request is dropped. start must run before these events are published,
 * because Rx does not replay them.
 */
package com.ad.wrapper;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;
import rx.subjects.BehaviorSubject;

/**
 * The flex format's controller: a show_flex request has the network show its flex ad when one is
 * loaded.
 */
class FlexAd {

    private static final String TAG = "FlexAd";
    private static FlexAd instance;
    /**
     * Static, so it is shared by all instances. As a BehaviorSubject it holds the last value, so
     * getValue can answer synchronously inside the filter.
     */
    private static BehaviorSubject<Boolean> flexLoaded = BehaviorSubject.create(false);

    private boolean started;

    /**
     * The AdInstance argument is not kept.
     */
    static synchronized FlexAd getInstance(AdInstance adInstance) {
        if (instance == null) {
            instance = new FlexAd();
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
        Observable.merge(Rx.subscribe("flex_loaded").map(v -> true), Rx.subscribe("flex_shown").map(v -> false))
                .subscribe(flexLoaded::onNext);
        Rx.subscribe("show_flex")
                .filter(request -> flexLoaded.getValue())
                .subscribe(request -> Rx.publish("show_flex_network", TAG), error -> {
                    // An error on the bus stream is rethrown rather than silently ending the
                    // subscription.
                    throw new OnErrorNotImplementedException(error);
                });
    }
}
