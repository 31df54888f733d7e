/*
 * Shared stateless Rx function that casts each emitted item to String and returns
 * PartnerPromo.cacheObservable of it.
 */
package com.ad.crosspromo;

import rx.functions.Func1;

final class SyncCache19 implements Func1 {
  private static final SyncCache19 instance = new SyncCache19();

  private SyncCache19() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.cacheObservable((String) o);
  }
}
