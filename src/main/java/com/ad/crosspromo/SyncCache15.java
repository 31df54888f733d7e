/*
 * Shared stateless Rx side-effect action that passes each emitted item, cast to String, to
 * PartnerPromo.publishVideoAvailable.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class SyncCache15 implements Action1 {
  private static final SyncCache15 instance = new SyncCache15();

  private SyncCache15() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object o) {
    PartnerPromo.publishVideoAvailable((String) o);
  }
}
