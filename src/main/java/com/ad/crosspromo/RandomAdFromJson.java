/*
 * Shared stateless Func1 that maps each JSONObject to the Observable of JSONObject built by
 * PartnerPromo.adRecordWithFiles, so it belongs in flatMap rather than map.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

final class RandomAdFromJson implements Func1<JSONObject, Observable<JSONObject>> {
  private static final RandomAdFromJson instance = new RandomAdFromJson();

  private RandomAdFromJson() {

  }

  static Func1<JSONObject, Observable<JSONObject>> get() {
    return instance;
  }

  @Override
  public Observable<JSONObject> call(JSONObject o) {
    return PartnerPromo.adRecordWithFiles(o);
  }
}
