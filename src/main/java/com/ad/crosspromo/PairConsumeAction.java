/*
 * Shared stateless Action1 that passes each (String, Boolean) Pair to
 * PartnerPromo.pairConsumeAction and returns nothing, so it fits subscribe or doOnNext.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.functions.Action1;

final class PairConsumeAction implements Action1<Pair<String, Boolean>> {
	private static final PairConsumeAction instance = new PairConsumeAction();

	private PairConsumeAction() {
	}

	static Action1<Pair<String, Boolean>> get() {
		return instance;
	}

	@Override
	public void call(Pair<String, Boolean> stringBooleanPair) {
		PartnerPromo.pairConsumeAction(stringBooleanPair);
	}
}
