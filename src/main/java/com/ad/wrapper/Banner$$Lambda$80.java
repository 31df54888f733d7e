/*
 * One reused Action1 that hands each received object, without any cast, straight to
 * Banner.dismissPopup and returns nothing.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$80 implements Action1 {
    private static final Banner$$Lambda$80 instance = new Banner$$Lambda$80();

    private Banner$$Lambda$80() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.dismissPopup(obj);
    }
}
