/*
 * One shared Action1 instance that casts each received item to Activity and hands it to
 * Banner.publishBannerLoadForActivity, returning nothing.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class Banner$$Lambda$57 implements Action1 {
    private static final Banner$$Lambda$57 instance = new Banner$$Lambda$57();

    private Banner$$Lambda$57() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.publishBannerLoadForActivity((Activity) obj);
    }
}
