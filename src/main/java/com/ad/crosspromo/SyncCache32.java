/*
 * Shared stateless Rx function that casts each emitted item to String and returns
 * PartnerPromo.fromJsonString of it.
 */
package com.ad.crosspromo;

import rx.functions.Func1;

final class SyncCache32 implements Func1 {
  private static final SyncCache32 instance = new SyncCache32();

  private SyncCache32() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.fromJsonString((String) o);
  }
}
