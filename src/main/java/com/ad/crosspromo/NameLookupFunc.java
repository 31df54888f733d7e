/*
 * Shared stateless Func1 that maps each String to the Observable of (String, Boolean) Pair from
 * PartnerPromo.nameLookupFunc; its results match the input type of PairFilterFunc and PairMapFunc.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

final class NameLookupFunc implements Func1<String, Observable<Pair<String, Boolean>>> {
	private static final NameLookupFunc instance = new NameLookupFunc();

	private NameLookupFunc() {

	}

	static Func1<String, Observable<Pair<String, Boolean>>> get() {
		return instance;
	}

	@Override
	public Observable<Pair<String, Boolean>> call(String s) {
		return PartnerPromo.nameLookupFunc(s);
	}
}
