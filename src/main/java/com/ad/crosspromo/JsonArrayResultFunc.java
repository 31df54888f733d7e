/*
 * Shared stateless Func1 from JSONArray to JSONArray that returns whatever
 * PartnerPromo.jsonArrayResultFunc gives for its input, usable as a map step.
 */
package com.ad.crosspromo;

import org.json.JSONArray;

import rx.functions.Func1;

final class JsonArrayResultFunc implements Func1<JSONArray, JSONArray> {
	private static final JsonArrayResultFunc instance = new JsonArrayResultFunc();

	private JsonArrayResultFunc() {

	}

	static Func1<JSONArray, JSONArray> get() {
		return instance;
	}

	@Override
	public JSONArray call(JSONArray jsonArray) {
		return PartnerPromo.jsonArrayResultFunc(jsonArray);
	}
}
