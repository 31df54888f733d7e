/*
 * Callable holding one String fixed at create; each call runs Banner.parseJsonTextForVisible on
 * it, and any exception it throws propagates to the caller.
 */
package com.ad.wrapper;

import java.util.concurrent.Callable;

final  class BannerLambdaNull135 implements Callable {

  private final String value;

  private BannerLambdaNull135(String value) {
    this.value = value;
  }

  public static Callable create(String value) {
    return new BannerLambdaNull135(value);
  }

  @Override
  public Object call() throws Exception {
    return Banner.parseJsonTextForVisible(value);
  }
}
