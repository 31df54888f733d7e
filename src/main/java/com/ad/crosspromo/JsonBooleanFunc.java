/*
 * Keeps one JSONObject from creation and maps each incoming Boolean to the JSONObject that
 * PartnerPromo.selectJson returns for that object and flag.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Func1;

final class JsonBooleanFunc implements Func1<Boolean, JSONObject> {
	private final JSONObject object;

	private JsonBooleanFunc(final JSONObject object) {
		this.object = object;
	}

	static Func1<Boolean, JSONObject> create(final JSONObject object) {
		return new JsonBooleanFunc(object);
	}

	@Override
	public JSONObject call(Boolean aBoolean) {
		return PartnerPromo.selectJson(object, aBoolean);
	}
}
