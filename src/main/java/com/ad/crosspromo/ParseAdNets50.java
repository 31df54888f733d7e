/*
 * Shared stateless Rx function that casts each emitted item to an Observable and returns what
 * PartnerPromo.passThroughPlacements makes of it.
 */
package com.ad.crosspromo;

import rx.Observable;
import rx.functions.Func1;

final class ParseAdNets50 implements Func1 {
  private static final ParseAdNets50 instance = new ParseAdNets50();

  private ParseAdNets50() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.passThroughPlacements((Observable) o);
  }
}
