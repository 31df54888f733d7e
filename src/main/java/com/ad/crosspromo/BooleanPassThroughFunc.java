/*
 * Wraps PartnerPromo.booleanPassThroughFunc as a stateless RxJava Func1 from Boolean to
 * Observable; get always returns the one shared instance.
 */
package com.ad.crosspromo;

import rx.Observable;
import rx.functions.Func1;

final class BooleanPassThroughFunc implements Func1<Boolean, Observable<Boolean>> {
	private static final BooleanPassThroughFunc instance = new BooleanPassThroughFunc();

	private BooleanPassThroughFunc() {
	}

	static Func1<Boolean, Observable<Boolean>> get() {
		return instance;
	}

	@Override
	public Observable<Boolean> call(Boolean aBoolean) {
		return PartnerPromo.booleanPassThroughFunc(aBoolean);
	}
}
