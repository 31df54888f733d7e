/*
 * Shared stateless Rx function that casts each emitted item to String and returns
 * PartnerPromo.isNotEmpty of that string.
 */
package com.ad.crosspromo;

import rx.functions.Func1;

final class ParseAdRecord58 implements Func1 {
  private static final ParseAdRecord58 instance = new ParseAdRecord58();

  private ParseAdRecord58() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return PartnerPromo.isNotEmpty((String) o);
  }
}
