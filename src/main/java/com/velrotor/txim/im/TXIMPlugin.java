/*
 * Registers the four IM bridge modules with the uni-app engine under the names JavaScript uses to
 * load them. An exception is printed and swallowed, so a failure on one registration skips the
 * ones after it.
 */
package com.velrotor.txim.im;

import android.content.Context;

import io.dcloud.feature.uniapp.UniSDKEngine;

public class TXIMPlugin {

  public static void initPlugin(Context context) {
    try {
      // 注册TXIM模块
      UniSDKEngine.registerUniModule("TX-IM", TXIMModule.class);
      UniSDKEngine.registerUniModule("TXIM-Group", TXIMGroupModule.class);
      UniSDKEngine.registerUniModule("TXIM-Signaling", TXIMSignalingModule.class);
      UniSDKEngine.registerUniModule("TXIM-OfflinePush", TXIMOfflinePushModule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
