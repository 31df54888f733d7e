/*
 * Shared stateless Func1 that maps each String to the Observable of JSONObject returned by
 * PartnerPromo.nameFunc, fitting a flatMap step.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

final class NameFunc implements Func1<String, Observable<JSONObject>> {
	private static final NameFunc instance = new NameFunc();

	private NameFunc() {
	}

	static Func1<String, Observable<JSONObject>> get() {
		return instance;
	}

	@Override
	public Observable<JSONObject> call(String s) {
		return PartnerPromo.nameFunc(s);
	}
}
