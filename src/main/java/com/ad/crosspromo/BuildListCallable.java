/*
 * Defers the call to PartnerPromo.buildListCallable until this Callable runs, for example under
 * Observable.defer, holding the JSON object and list it needs.
 */
package com.ad.crosspromo;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

final class BuildListCallable implements Callable<Observable<JSONArray>> {
	private final JSONObject object;
	/**
	 * Raw, untyped List passed on unchanged.
	 */
	private final List list;

	private BuildListCallable(final JSONObject object, final List list) {
		this.object = object;
		this.list = list;
	}

	static Callable<Observable<JSONArray>> create(final JSONObject object, final List list) {
		return new BuildListCallable(object, list);
	}

	@Override
	public Observable<JSONArray> call() throws Exception {
		return PartnerPromo.buildListCallable(object, list);
	}
}
