/*
 * Shared stateless Rx function that casts each emitted item to an Observable and returns what
 * PartnerPromo.passThroughAdNets makes of it.
 */
package com.ad.crosspromo;

import rx.Observable;
import rx.functions.Func1;

final class SyncCache25 implements Func1 {
  private static final SyncCache25 instance = new SyncCache25();

  private SyncCache25() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.passThroughAdNets((Observable) o);
  }
}
