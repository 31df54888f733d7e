/*
 * Maps each Integer index to the entry of a JSONArray held from creation.
 */
package com.ad.crosspromo;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func1;

final class OptJsonObjectFromArray implements Func1<Integer, JSONObject> {
	private final JSONArray array;

	private OptJsonObjectFromArray(final JSONArray array) {
		this.array = array;
	}

	static Func1<Integer, JSONObject> create(final JSONArray array) {
		return new OptJsonObjectFromArray(array);
	}

	@Override
	public JSONObject call(Integer integer) {
		// A null Integer fails on unboxing, while an index past the end or a non-object entry
		// makes optJSONObject return null.
		return array.optJSONObject(integer);
	}
}
