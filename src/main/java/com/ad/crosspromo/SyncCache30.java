/*
 * Shared stateless Rx function that casts each emitted item to an android.util.Pair and returns
 * PartnerPromo.postWithRetry applied to it.
 */
package com.ad.crosspromo;

import android.util.Pair;

import rx.functions.Func1;

final class SyncCache30 implements Func1 {
  private static final SyncCache30 instance = new SyncCache30();

  private SyncCache30() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.postWithRetry((Pair) o);
  }
}
