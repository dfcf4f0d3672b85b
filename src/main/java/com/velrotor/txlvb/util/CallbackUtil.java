package com.velrotor.txlvb.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The live modules' result shape, {code, msg}, answered once. A null callback is ignored.
 */
public class CallbackUtil {

  public static void onCallback(int code, String message, UniJSCallback jsCallback) {
    if (jsCallback != null) {
      JSONObject json = new JSONObject();
      json.put("code", code);
      // Unlike the IM shape, msg is put even when the message is null.
      json.put("msg", message);
      jsCallback.invoke(json);
    }
  }
}
