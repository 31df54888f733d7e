/*
 * Shared Action1 that casts each received item to a raw Map and passes it to
 * Banner.hideBannerOnDisable.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class Banner$$Lambda$63 implements Action1 {
    private static final Banner$$Lambda$63 instance = new Banner$$Lambda$63();

    private Banner$$Lambda$63() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.hideBannerOnDisable((Map) obj);
    }
}
