/*
 * One reused Action1 that casts every item to a raw android.util.Pair and hands it to
 * Banner.setPositionsFromPair.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final class Banner$$Lambda$90 implements Action1 {
    private static final Banner$$Lambda$90 instance = new Banner$$Lambda$90();

    private Banner$$Lambda$90() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.setPositionsFromPair((Pair) obj);
    }
}
