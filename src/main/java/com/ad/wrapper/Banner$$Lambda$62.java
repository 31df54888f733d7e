package com.ad.wrapper;

import android.app.Activity;
import android.content.Context;

import rx.functions.Action1;

/**
 * The cast to Activity is what can fail. Any Activity is already a Context, so the second cast
 * always succeeds.
 */
final /* synthetic */ class Banner$$Lambda$62 implements Action1 {
    private static final Banner$$Lambda$62 instance = new Banner$$Lambda$62();

    private Banner$$Lambda$62() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.calcBannerType((Context) (Activity) obj);
    }
}
