/*
 * Pairs a name fixed at creation with each emitted String and hands both to
 * PartnerPromo.nameEmitAction.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class NameEmitAction implements Action1<String> {
	private final String name;

	private NameEmitAction(final String name) {
		this.name = name;
	}

	static Action1<String> create(final String name) {
		return new NameEmitAction(name);
	}

	@Override
	public void call(String name) {
		// The parameter shadows the field, so this.name is the stored value.
		PartnerPromo.nameEmitAction(this.name, name);
	}
}
