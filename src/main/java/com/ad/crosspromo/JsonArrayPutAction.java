/*
 * Appends each JSONObject to the given JSONArray in place, the Action2 shape Observable.collect
 * expects alongside the Func0 seed from NewJsonArraySupplier.
 */
package com.ad.crosspromo;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action2;

final class JsonArrayPutAction implements Action2<JSONArray, JSONObject> {
	private static final JsonArrayPutAction instance = new JsonArrayPutAction();

	private JsonArrayPutAction() {

	}

	static Action2<JSONArray, JSONObject> get() {
		return instance;
	}

	@Override
	public void call(JSONArray object, JSONObject jsonObject) {
		object.put(jsonObject);
	}
}
