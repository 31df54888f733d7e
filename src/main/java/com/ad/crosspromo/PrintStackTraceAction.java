/*
 * Shared Action1 that prints each Throwable's stack trace to standard error, usable as a
 * subscriber's onError handler.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class PrintStackTraceAction implements Action1<Throwable> {
  private static final PrintStackTraceAction instance = new PrintStackTraceAction();

  private PrintStackTraceAction() {
  }

  static Action1<Throwable> get() {
    return instance;
  }

  @Override public void call(Throwable throwable) {
    throwable.printStackTrace();
  }
}
