/*
 * Shared stateless Func1 from a (String, Integer) Pair to the Boolean that
 * PartnerPromo.processPair returns, usable as a map step or a filter predicate.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.functions.Func1;

final class ProcessPairFunc implements Func1<Pair<String, Integer>, Boolean> {
	private static final ProcessPairFunc instance = new ProcessPairFunc();

	private ProcessPairFunc() {

	}

	static Func1<Pair<String, Integer>, Boolean> get() {
		return instance;
	}

	@Override
	public Boolean call(Pair<String, Integer> stringIntegerPair) {
		return PartnerPromo.processPair(stringIntegerPair);
	}
}
