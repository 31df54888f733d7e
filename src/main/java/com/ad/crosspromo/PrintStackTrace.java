/*
 * Shared Rx error action that casts the received item to Throwable and prints its stack trace to
 * standard error.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class PrintStackTrace implements Action1 {
  private static final PrintStackTrace instance = new PrintStackTrace();

  private PrintStackTrace() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object o) {
    ((Throwable) o).printStackTrace();
  }
}
