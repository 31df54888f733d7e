/*
 * Shared stateless Rx function that casts each emitted item to an Observable and returns what
 * PartnerPromo.passThroughTypes makes of it.
 */
package com.ad.crosspromo;

import rx.Observable;
import rx.functions.Func1;

final class ParseAdNets46 implements Func1 {
  private static final ParseAdNets46 instance = new ParseAdNets46();

  private ParseAdNets46() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.passThroughTypes((Observable) o);
  }
}
