/*
 * Shared stateless Rx side-effect action that passes each emitted item, cast to String, to
 * PartnerPromo.ignoreOrientation.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class SyncCache3 implements Action1 {
  private static final SyncCache3 instance = new SyncCache3();

  private SyncCache3() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object o) {
    PartnerPromo.ignoreOrientation((String) o);
  }
}
