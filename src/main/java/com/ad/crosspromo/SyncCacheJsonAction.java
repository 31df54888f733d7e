/*
 * Shared stateless Action1 that hands each JSONObject to PartnerPromo.syncCacheJsonAction and
 * returns nothing, so it fits doOnNext or subscribe.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Action1;

final class SyncCacheJsonAction implements Action1<JSONObject> {
	private static final SyncCacheJsonAction instance = new SyncCacheJsonAction();

	private SyncCacheJsonAction() {
	}

	static Action1<JSONObject> get() {
		return instance;
	}

	@Override
	public void call(JSONObject jsonObject) {
		PartnerPromo.syncCacheJsonAction(jsonObject);
	}
}
