/*
 * Holds the process-wide beauty, audio effect and device managers that the JS modules read, plus
 * helpers that decode images and send events to JavaScript. The managers start null and are filled
 * only through the setters, so every reader has to check for null.
 */
package com.velrotor.txlvb.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class TXCommonManager {

  /**
   * volatile makes the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  private static volatile TXCommonManager instance;

  private TXBeautyManager beautyManager = null;
  private TXAudioEffectManager audioEffectManager = null;
  private TXDeviceManager deviceManager = null;

  private TXCommonManager() {

  }

  public static TXCommonManager getInstance() {
    if (instance == null) {
      synchronized (TXCommonManager.class) {
        if (instance == null) {
          instance = new TXCommonManager();
        }
      }
    }
    return instance;
  }

  public TXBeautyManager getBeautyManager() {
    return beautyManager;
  }

  public void setBeautyManager(TXBeautyManager beautyManager) {
    this.beautyManager = beautyManager;
  }

  public TXAudioEffectManager getAudioEffectManager() {
    return audioEffectManager;
  }

  public void setAudioEffectManager(TXAudioEffectManager audioEffectManager) {
    this.audioEffectManager = audioEffectManager;
  }

  public TXDeviceManager getDeviceManager() {
    return deviceManager;
  }

  public void setDeviceManager(TXDeviceManager deviceManager) {
    this.deviceManager = deviceManager;
  }

  /**
   * A source ending in .png, .jpg or .jpeg is read as a file path; the suffix is compared in lower
   * case, so "A.PNG" matches. Anything else is treated as Base64 image bytes. Null or empty input
   * returns null, as does BitmapFactory when the data cannot be decoded.
   */
  public static Bitmap convertToBitmap(String source) {
    if (!TextUtils.isEmpty(source)) {
      String tempSource = source.toLowerCase();
      if (tempSource.endsWith(".png") || tempSource.endsWith(".jpg") || tempSource.endsWith(".jpeg")) {
        return BitmapFactory.decodeFile(source);
      }
      byte[] decode = Base64.decode(source, Base64.DEFAULT);
      return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
    return null;
  }

  public static void onCallback(String type, Object data, UniJSCallback jsCallback) {
    if (jsCallback != null) {
      JSONObject json = new JSONObject();
      json.put("type", type);
      // When data is null the key is left out entirely, so JS sees only the type.
      if (data != null) {
        json.put("data", data);
      }
      jsCallback.invoke(json);
    }
  }

  /**
   * Sends the same payload as onCallback, but invokeAndKeepAlive lets the JS callback fire again
   * for later events.
   */
  public static void onKeepAliveCallback(String type, Object data, UniJSCallback jsCallback) {
    if (jsCallback != null) {
      JSONObject json = new JSONObject();
      json.put("type", type);
      if (data != null) {
        json.put("data", data);
      }
      jsCallback.invokeAndKeepAlive(json);
    }
  }

}
