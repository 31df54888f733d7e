/*
 * Shared Func1 that casts its argument to String and returns the result of Banner.isUnityProject;
 * create returns one static instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final  class BannerLambdaStatic3 implements Func1 {

  private BannerLambdaStatic3() {
  }

  public static Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object p0) {
    return Banner.isUnityProject((String) p0);
  }

  private static final BannerLambdaStatic3 instance = new BannerLambdaStatic3();
}
