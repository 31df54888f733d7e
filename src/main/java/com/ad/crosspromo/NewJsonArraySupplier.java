/*
 * Supplies a new, empty JSONArray on every call, the Func0 seed Observable.collect needs so that
 * each collection fills its own array.
 */
package com.ad.crosspromo;

import org.json.JSONArray;

import rx.functions.Func0;

final class NewJsonArraySupplier implements Func0<JSONArray> {
	private static final NewJsonArraySupplier instance = new NewJsonArraySupplier();

	private NewJsonArraySupplier() {
	}

	static Func0<JSONArray> get() {
		return instance;
	}

	@Override
	public JSONArray call() {
		return new JSONArray();
	}
}
