package com.velrotor.txim.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The two answer shapes of the IM modules: {code, data} for a result, {type, data} for an event.
 * "data" is left out when null, and a null callback is ignored.
 */
public class CallbackUtil {

  public static void onCallback(int code, Object data, UniJSCallback jsCallback) {
    if (jsCallback != null) {
      JSONObject json = new JSONObject();
      json.put("code", code);
      if (data != null) {
        json.put("data", data);
      }
      // invoke answers once; use onKeepAliveCallback for anything the same JS function must hear
      // again.
      jsCallback.invoke(json);
    }
  }

  public static void onKeepAliveCallback(String type, Object data, UniJSCallback jsCallback) {
    if (jsCallback != null) {
      JSONObject json = new JSONObject();
      json.put("type", type);
      if (data != null) {
        json.put("data", data);
      }
      // Keeps the JS callback alive so every later event reaches the same function.
      jsCallback.invokeAndKeepAlive(json);
    }
  }
}
