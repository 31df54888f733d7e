/*
 * Each instance holds a name fixed at creation and maps every Boolean to the Observable of
 * (String, Boolean) Pair that PartnerPromo.nameAndBooleanFunc builds from that name and flag.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

final class NameAndBooleanFunc implements Func1<Boolean, Observable<Pair<String, Boolean>>> {
	private final String name;

	private NameAndBooleanFunc(final String name) {
		this.name = name;
	}

	static Func1<Boolean, Observable<Pair<String, Boolean>>> create(final String name) {
		return new NameAndBooleanFunc(name);
	}

	@Override
	public Observable<Pair<String, Boolean>> call(Boolean aBoolean) {
		return PartnerPromo.nameAndBooleanFunc(name, aBoolean);
	}
}
