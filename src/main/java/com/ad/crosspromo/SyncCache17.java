/*
 * Shared stateless Rx function that casts each emitted item to String and returns
 * PartnerPromo.isCachePresent of it.
 */
package com.ad.crosspromo;

import rx.functions.Func1;

final class SyncCache17 implements Func1 {
  private static final SyncCache17 instance = new SyncCache17();

  private SyncCache17() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.isCachePresent((String) o);
  }
}
