/*
 * Shared stateless Rx side-effect action that passes each emitted item, cast to String, to
 * PartnerPromo.publishBannerAvailable.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class SyncCache12 implements Action1 {
  private static final SyncCache12 instance = new SyncCache12();

  private SyncCache12() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object o) {
    PartnerPromo.publishBannerAvailable((String) o);
  }
}
