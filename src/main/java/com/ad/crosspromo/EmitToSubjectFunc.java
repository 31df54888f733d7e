/*
 * Binds a BehaviorSubject at creation and maps each JSONObject to the Observable of Boolean that
 * PartnerPromo.emitToSubjectFunc builds from that subject and object.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

final class EmitToSubjectFunc implements Func1<JSONObject, Observable<Boolean>> {
	/**
	 * Raw type, so the subject's element type goes unchecked.
	 */
	private final BehaviorSubject subject;

	private EmitToSubjectFunc(final BehaviorSubject subject) {
		this.subject = subject;
	}

	static Func1<JSONObject, Observable<Boolean>> create(final BehaviorSubject subject) {
		return new EmitToSubjectFunc(subject);
	}

	@Override
	public Observable<Boolean> call(JSONObject jsonObject) {
		return PartnerPromo.emitToSubjectFunc(subject, jsonObject);
	}
}
