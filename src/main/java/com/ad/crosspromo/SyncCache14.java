/*
 * Shared stateless Rx function that casts each emitted item to String and returns
 * PartnerPromo.interstitialPlaces of it.
 */
package com.ad.crosspromo;

import rx.functions.Func1;

final class SyncCache14 implements Func1 {
  private static final SyncCache14 instance = new SyncCache14();

  private SyncCache14() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.interstitialPlaces((String) o);
  }
}
