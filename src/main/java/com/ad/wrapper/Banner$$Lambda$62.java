package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

/**
 * Items must be Activities, or the cast throws ClassCastException.
 */
final class Banner$$Lambda$62 implements Action1 {
    private static final Banner$$Lambda$62 instance = new Banner$$Lambda$62();

    private Banner$$Lambda$62() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.calcBannerType((Activity) obj);
    }
}
