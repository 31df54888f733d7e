/*
 * Shared stateless Rx function that casts each emitted item to String and returns
 * PartnerPromo.normalizeOrientation of it.
 */
package com.ad.crosspromo;

import rx.functions.Func1;

final class SyncCache1 implements Func1 {
  private static final SyncCache1 instance = new SyncCache1();

  private SyncCache1() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.normalizeOrientation((String) o);
  }
}
