/*
 * Shared stateless Rx function that casts each emitted item to String and returns
 * PartnerPromo.bannerPlaces of it.
 */
package com.ad.crosspromo;

import rx.functions.Func1;

final class SyncCache11 implements Func1 {
  private static final SyncCache11 instance = new SyncCache11();

  private SyncCache11() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.bannerPlaces((String) o);
  }
}
