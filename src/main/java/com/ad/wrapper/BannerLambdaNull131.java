/*
 * Callable holding one String fixed at create; each call runs Banner.parseJsonText on it, and any
 * exception that method throws propagates to the caller.
 */
package com.ad.wrapper;

import java.util.concurrent.Callable;

final  class BannerLambdaNull131 implements Callable {

  private final String value;

  private BannerLambdaNull131(String value) {
    this.value = value;
  }

  public static Callable create(String value) {
    return new BannerLambdaNull131(value);
  }

  @Override
  public Object call() throws Exception {
    return Banner.parseJsonText(value);
  }
}
