/*
 * Shared stateless Func1 that turns each Integer into the Observable returned by
 * PartnerPromo.retryTimer; the wildcard result type carries no element type.
 */
package com.ad.crosspromo;

import rx.Observable;
import rx.functions.Func1;

final class RetryCountFunc implements Func1<Integer, Observable<?>> {
  private static final RetryCountFunc instance = new RetryCountFunc();

  private RetryCountFunc() {
  }

  static Func1<Integer, Observable<?>> get() {
    return instance;
  }

  @Override
  public Observable<?> call(Integer integer) {
    return PartnerPromo.retryTimer(integer);
  }
}
