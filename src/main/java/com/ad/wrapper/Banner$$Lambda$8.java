/*
 * Shared Action1 that casts each received object to Throwable and forwards it to
 * Banner.throwOnPromoAvailableError.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$8 implements Action1 {
    private static final Banner$$Lambda$8 instance = new Banner$$Lambda$8();

    private Banner$$Lambda$8() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.throwOnPromoAvailableError((Throwable) obj);
    }
}
