/*
 * Stateless Action1 reused through a single instance, casting each item to Activity before calling
 * Banner.setBannerVisibleFromProjectOnCreate with it.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class Banner$$Lambda$61 implements Action1 {
    private static final Banner$$Lambda$61 instance = new Banner$$Lambda$61();

    private Banner$$Lambda$61() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.setBannerVisibleFromProjectOnCreate((Activity) obj);
    }
}
