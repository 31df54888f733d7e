/*
 * Captures a JSONObject and a name so that PartnerPromo.adTypeObservable runs only when call is
 * invoked, which lets a caller such as Observable.defer build the Observable lazily.
 */
package com.ad.crosspromo;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Observable;

final class BuildNameCallable implements Callable<Observable<String>> {
	private final JSONObject object;
	private final String name;

	private BuildNameCallable(final JSONObject object, final String name) {
		this.object = object;
		this.name = name;
	}

	static Callable<Observable<String>> create(final JSONObject object, final String name) {
		return new BuildNameCallable(object, name);
	}

	@Override
	public Observable<String> call() throws Exception {
		return PartnerPromo.adTypeObservable(object, name);
	}
}
