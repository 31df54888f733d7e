/*
 * One shared Action1 instance; every call casts its argument to Activity and passes it to
 * Banner.publishBannerEnableOnCreate, keeping no state itself.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class Banner$$Lambda$60 implements Action1 {
    private static final Banner$$Lambda$60 instance = new Banner$$Lambda$60();

    private Banner$$Lambda$60() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.publishBannerEnableOnCreate((Activity) obj);
    }
}
