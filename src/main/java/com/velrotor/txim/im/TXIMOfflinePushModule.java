/*
 * Bridges the IM SDK's offline-push manager to uni-app JavaScript. It registers the device push
 * token and tells the SDK when the app moves to the background or foreground. Each call reports
 * its result through CallbackUtil as code 0 with null on success, or the SDK code and description
 * on failure.
 */
package com.velrotor.txim.im;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.velrotor.txim.util.CallbackUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class TXIMOfflinePushModule extends UniModule {

  private V2TIMCallback v2TIMCallback(final UniJSCallback jsCallback) {
    return new V2TIMCallback() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    };
  }

  @UniJSMethod()
  public void setOfflinePushConfig(JSONObject configJson, UniJSCallback callback) {
    // A null config object does nothing at all, and the JS callback is never invoked.
    if (configJson != null) {
      // businessID is read with getLongValue, so a missing key becomes 0; token stays null if it
      // is absent.
      V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(
          configJson.getLongValue("businessID"), configJson.getString("token")
      );
      V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, v2TIMCallback(callback));
    }
  }

  @UniJSMethod()
  public void doBackground(int unreadCount, UniJSCallback callback) {
    // unreadCount is forwarded to the SDK unchanged.
    V2TIMManager.getOfflinePushManager().doBackground(unreadCount, v2TIMCallback(callback));
  }

  @UniJSMethod()
  public void doForeground(UniJSCallback callback) {
    V2TIMManager.getOfflinePushManager().doForeground(v2TIMCallback(callback));
  }
}
