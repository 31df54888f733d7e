/*
 * One reused Action1 that casts every item to a raw Pair and passes it on to
 * Banner.publishShowBannerForPair.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final class Banner$$Lambda$74 implements Action1 {
    private static final Banner$$Lambda$74 instance = new Banner$$Lambda$74();

    private Banner$$Lambda$74() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.publishShowBannerForPair((Pair) obj);
    }
}
