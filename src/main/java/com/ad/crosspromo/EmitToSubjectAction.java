/*
 * Binds a BehaviorSubject at creation and, for each JSONObject, calls
 * PartnerPromo.subtractPriority with both; as an Action1 it returns nothing, fitting doOnNext or
 * subscribe.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

final class EmitToSubjectAction implements Action1<JSONObject> {
	private final BehaviorSubject subject;

	private EmitToSubjectAction(final BehaviorSubject subject) {
		this.subject = subject;
	}

	static Action1<JSONObject> create(final BehaviorSubject subject) {
		return new EmitToSubjectAction(subject);
	}

	@Override
	public void call(JSONObject jsonObject) {
		PartnerPromo.subtractPriority(subject, jsonObject);
	}
}
