/*
 * Shared Action1 for errors that casts the received object to Throwable and forwards it to
 * Banner.throwOnPairError.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$75 implements Action1 {
    private static final Banner$$Lambda$75 instance = new Banner$$Lambda$75();

    private Banner$$Lambda$75() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.throwOnPairError((Throwable) obj);
    }
}
