/*
 * Keeps the AdInstance from its first creation. Once started, it turns every true
 * interstitial_ready into a show_interstitial request and drops false values. The
 * auto-interstitial flag is read on each event, so a config change applies from the next ready
 * signal.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;

/**
 * The interstitial format's controller: unless the project config disables auto interstitials, it
 * asks for one each time interstitial_ready turns true.
 */
class Interstitial {

    private static final String TAG = "Interstitial";
    private static Interstitial instance;

    /**
     * Only the first caller's AdInstance is kept; later getInstance arguments are ignored.
     */
    private final AdInstance adInstance;
    private boolean started;

    private Interstitial(AdInstance adInstance) {
        this.adInstance = adInstance;
    }

    static synchronized Interstitial getInstance(AdInstance adInstance) {
        if (instance == null) {
            instance = new Interstitial(adInstance);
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
        // interstitial_ready must carry a Boolean under "value"; any other type fails the cast and
        // reaches the error handler.
        Rx.subscribe("interstitial_ready", Boolean.class)
                .filter(ready -> ready && !adInstance.isDisableAutoInterstitial())
                .subscribe(ready -> Rx.publish("show_interstitial", TAG), error -> {
                    throw new OnErrorNotImplementedException(error);
                });
    }
}
