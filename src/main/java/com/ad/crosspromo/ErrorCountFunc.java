/*
 * Shared Func2 that combines a Throwable with an Integer by calling PartnerPromo.retryCount, a
 * shape that fits Observable.zipWith over a stream of errors.
 */
package com.ad.crosspromo;

import rx.functions.Func2;

final class ErrorCountFunc implements Func2<Throwable, Integer, Integer> {
  private static final ErrorCountFunc instance = new ErrorCountFunc();

  private ErrorCountFunc() {
  }

  static Func2<Throwable, Integer, Integer> get() {
    return instance;
  }

  @Override public Integer call(Throwable throwable, Integer integer) {
    return PartnerPromo.retryCount(throwable, integer);
  }
}
