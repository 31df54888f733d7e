/*
 * Shared stateless Rx side-effect action that passes each emitted item, cast to String, to
 * PartnerPromo.setUrl.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class SyncCache22 implements Action1 {
  private static final SyncCache22 instance = new SyncCache22();

  private SyncCache22() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object o) {
    PartnerPromo.setUrl((String) o);
  }
}
