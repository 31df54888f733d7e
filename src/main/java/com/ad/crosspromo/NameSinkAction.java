/*
 * Holds a name from creation and, for each String received, calls PartnerPromo.nameSinkAction with
 * the stored name first and the received one second.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class NameSinkAction implements Action1<String> {
	private final String name;

	private NameSinkAction(final String name) {
		this.name = name;
	}

	static Action1<String> create(final String name) {
		return new NameSinkAction(name);
	}

	@Override
	public void call(String name) {
		PartnerPromo.nameSinkAction(this.name, name);
	}
}
