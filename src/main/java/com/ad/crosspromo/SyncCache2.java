/*
 * Shared stateless Rx side-effect action that passes each emitted item, cast to String, to
 * PartnerPromo.storeOrientation.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class SyncCache2 implements Action1 {
  private static final SyncCache2 instance = new SyncCache2();

  private SyncCache2() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object o) {
    PartnerPromo.storeOrientation((String) o);
  }
}
