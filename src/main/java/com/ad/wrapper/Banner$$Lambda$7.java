/*
 * Shared Action1 that casts each received value to Boolean and forwards it to
 * Banner.setPromoAvailable, returning nothing.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$7 implements Action1 {
    private static final Banner$$Lambda$7 instance = new Banner$$Lambda$7();

    private Banner$$Lambda$7() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.setPromoAvailable((Boolean) obj);
    }
}
