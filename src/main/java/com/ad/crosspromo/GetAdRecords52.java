/*
 * Rx side-effect action that passes the JSONObject captured at creation and each emitted String to
 * PartnerPromo.publishIfEmpty and returns nothing to the stream.
 */
package com.ad.crosspromo;

import org.json.JSONObject;

import rx.functions.Action1;

final class GetAdRecords52 implements Action1 {
  private final JSONObject json;

  private GetAdRecords52(JSONObject json) {
    this.json = json;
  }

  public static Action1 create(JSONObject json) {
    return new GetAdRecords52(json);
  }

  @Override
  public void call(Object o) {
    PartnerPromo.publishIfEmpty(json, (String) o);
  }
}
