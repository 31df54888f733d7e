/*
 * Stateless Action1 held as one instance; each call casts its argument to android.util.Pair and
 * hands it to Banner.showPopupForPair.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final class Banner$$Lambda$72 implements Action1 {
    private static final Banner$$Lambda$72 instance = new Banner$$Lambda$72();

    private Banner$$Lambda$72() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.showPopupForPair((Pair) obj);
    }
}
