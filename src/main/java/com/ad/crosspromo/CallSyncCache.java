/*
 * Stateless Callable, shared through get, that runs PartnerPromo.callSyncCache only when invoked
 * and returns the Observable it builds.
 */
package com.ad.crosspromo;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Observable;

final class CallSyncCache implements Callable<Observable<JSONObject>> {
	private static final CallSyncCache instance = new CallSyncCache();

	private CallSyncCache() {
	}

	static Callable<Observable<JSONObject>> get() {
		return instance;
	}

	@Override
	public Observable<JSONObject> call() throws Exception {
		return PartnerPromo.callSyncCache();
	}
}
