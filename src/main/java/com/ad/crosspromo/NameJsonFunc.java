/*
 * Each instance holds a name given at creation and maps every incoming JSONObject to the
 * Observable of (String, Boolean) Pair that PartnerPromo.nameJsonFunc builds from the name and
 * object.
 */
package com.ad.crosspromo;

import android.util.Pair;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

final class NameJsonFunc implements Func1<JSONObject, Observable<Pair<String, Boolean>>> {
	private final String name;

	private NameJsonFunc(final String name) {
		this.name = name;
	}

	static Func1<JSONObject, Observable<Pair<String, Boolean>>> create(final String name) {
		return new NameJsonFunc(name);
	}

	@Override
	public Observable<Pair<String, Boolean>> call(JSONObject jsonObject) {
		return PartnerPromo.nameJsonFunc(name, jsonObject);
	}
}
