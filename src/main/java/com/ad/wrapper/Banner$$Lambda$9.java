/*
 * Shared Action1 that casts each received value to Boolean and passes it to
 * Banner.setHardPromoBannerAvailable.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$9 implements Action1 {
    private static final Banner$$Lambda$9 instance = new Banner$$Lambda$9();

    private Banner$$Lambda$9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.setHardPromoBannerAvailable((Boolean) obj);
    }
}
