/*
 * Maps each index to the JSONObject at that position in an array fixed at creation; optJSONObject
 * yields null, not an exception, for an out-of-range index or a non-object entry.
 */
package com.ad.crosspromo;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func1;

final class OptJsonObjectByIndex implements Func1<Integer, JSONObject> {
	private final JSONArray array;

	private OptJsonObjectByIndex(final JSONArray array) {
		this.array = array;
	}

	static Func1<Integer, JSONObject> create(final JSONArray array) {
		return new OptJsonObjectByIndex(array);
	}

	@Override
	public JSONObject call(Integer integer) {
		return array.optJSONObject(integer);
	}
}
