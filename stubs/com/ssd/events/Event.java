package com.ssd.events;

import com.ad.wrapper.Rx;
import com.ssd.utils.Logger;
import com.standin.Billing;

/**
 * Stand-in for the maker's events library (outside code): the in-app offer that removes ads.
 * Billing is not rebuilt; com.standin.Billing answers unpaid unless a test sets it paid.
 */
public final class Event {

    private static final String TAG = "Event";
    private static final String DISABLE_AD = "disable_ad";

    private Event() {
    }

    public static void showInnerInApp() {
        boolean paid = Billing.purchase(DISABLE_AD);
        Logger.i(TAG, "in-app offer " + DISABLE_AD + (paid ? ": paid" : ": not paid"));
        if (paid) {
            Rx.publish(DISABLE_AD, TAG);
        }
    }
}
