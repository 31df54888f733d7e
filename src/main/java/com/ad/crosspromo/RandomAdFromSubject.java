/*
 * Holds a JSONArray from creation and, for each BehaviorSubject received, returns the Observable
 * of JSONObject that PartnerPromo.pickRandomAd builds from that array and subject, so it can take
 * subjects made by CreateBehaviorSubject.
 */
package com.ad.crosspromo;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

final class RandomAdFromSubject implements Func1<BehaviorSubject, Observable<JSONObject>> {
  private final JSONArray array;

  private RandomAdFromSubject(final JSONArray array) {
    this.array = array;
  }

  static Func1<BehaviorSubject, Observable<JSONObject>> create(JSONArray array) {
    return new RandomAdFromSubject(array);
  }

  @Override
  public Observable<JSONObject> call(BehaviorSubject subject) {
    return PartnerPromo.pickRandomAd(array, subject);
  }
}
