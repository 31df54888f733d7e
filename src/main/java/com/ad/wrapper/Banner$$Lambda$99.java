/*
 * Shared Action1 that casts each received value to Boolean and forwards it to
 * Banner.publishBannerVisibleFromProject.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$99 implements Action1 {
    private static final Banner$$Lambda$99 instance = new Banner$$Lambda$99();

    private Banner$$Lambda$99() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.publishBannerVisibleFromProject((Boolean) obj);
    }
}
