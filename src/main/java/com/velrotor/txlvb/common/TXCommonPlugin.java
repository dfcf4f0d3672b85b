/*
 * Registers the beauty, audio effect and device modules with uni-app under two names each, so JS
 * can load them with or without the TX-LVB prefix. A failure is printed, and any registrations
 * after it are skipped.
 */
package com.velrotor.txlvb.common;

import android.content.Context;

import io.dcloud.feature.uniapp.UniSDKEngine;

public class TXCommonPlugin {

  public static void initPlugin(Context context) {
    try {
      UniSDKEngine.registerUniModule("TX-Beauty", TXBeautyModule.class);
      UniSDKEngine.registerUniModule("TX-AudioEffect", TXAudioEffectModule.class);
      UniSDKEngine.registerUniModule("TX-Device", TXDeviceModule.class);

      UniSDKEngine.registerUniModule("TX-LVB-Beauty", TXBeautyModule.class);
      UniSDKEngine.registerUniModule("TX-LVB-AudioEffect", TXAudioEffectModule.class);
      UniSDKEngine.registerUniModule("TX-LVB-Device", TXDeviceModule.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
