/*
 * Shared stateless Func1 that turns an Observable of JSONObject into one JSONObject by delegating
 * to PartnerPromo.observableMapFunc; nothing in this class subscribes to the Observable.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

final class ObservableMapFunc implements Func1<Observable<JSONObject>, JSONObject> {
  private static final ObservableMapFunc instance = new ObservableMapFunc();

  private ObservableMapFunc() {

  }

  static Func1<Observable<JSONObject>, JSONObject> get() {
    return instance;
  }

  @Override
  public JSONObject call(Observable<JSONObject> jsonObjectObservable) {
    return PartnerPromo.observableMapFunc(jsonObjectObservable);
  }
}
