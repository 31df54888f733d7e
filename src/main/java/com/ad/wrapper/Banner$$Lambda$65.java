/*
 * One reused Action1 that casts every item to Activity and calls Banner.makeUp with it; an item of
 * another type fails with ClassCastException.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class Banner$$Lambda$65 implements Action1 {
    private static final Banner$$Lambda$65 instance = new Banner$$Lambda$65();

    private Banner$$Lambda$65() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.makeUp((Activity) obj);
    }
}
