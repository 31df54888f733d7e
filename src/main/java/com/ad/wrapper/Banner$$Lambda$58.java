/*
 * Shared Action1 for error paths: it casts the received object to Throwable and passes it to
 * Banner.throwOnLoadForActivityError.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$58 implements Action1 {
    private static final Banner$$Lambda$58 instance = new Banner$$Lambda$58();

    private Banner$$Lambda$58() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.throwOnLoadForActivityError((Throwable) obj);
    }
}
