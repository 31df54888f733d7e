/*
 * Shared stateless Rx side-effect action that passes each emitted item, cast to String, to
 * PartnerPromo.publishBannerInit.
 */
package com.ad.crosspromo;

import rx.functions.Action1;

final class ParseAdNets47 implements Action1 {
  private static final ParseAdNets47 instance = new ParseAdNets47();

  private ParseAdNets47() {
  }

  public static Action1 create() {
    return instance;
  }

  @Override
  public void call(Object o) {
    PartnerPromo.publishBannerInit((String) o);
  }
}
