/*
 * Exposes PartnerPromo.identityAllExists as a shared, stateless Func1 from Boolean to Boolean,
 * usable as a map or filter step.
 */
package com.ad.crosspromo;

import rx.functions.Func1;

final class BooleanResultFunc implements Func1<Boolean, Boolean> {
	private static final BooleanResultFunc instance = new BooleanResultFunc();

	private BooleanResultFunc() {

	}

	static Func1<Boolean, Boolean> get() {
		return instance;
	}

	@Override
	public Boolean call(Boolean aBoolean) {
		return PartnerPromo.identityAllExists(aBoolean);
	}
}
