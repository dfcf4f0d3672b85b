/*
 * Exposes permission checking and licence setup to uni-app JavaScript. checkPermissions hands its
 * listener to the shared PermissionUtil singleton, and onRequestPermissionsResult passes the
 * system's answer to that same singleton, which is what lets the pending listener complete.
 */
package com.velrotor.txlvb;

import android.app.Activity;

import com.tencent.rtmp.TXLiveBase;
import com.velrotor.txlvb.util.CallbackUtil;
import com.velrotor.txlvb.util.PermissionUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class VelrotorTXLVBModule extends UniModule {

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @UniJSMethod
  public void checkPermissions(final UniJSCallback jsCallback) {
    // When the instance context is not an Activity, no request is made and jsCallback is never
    // invoked.
    if (mUniSDKInstance.getContext() instanceof Activity) {
      Activity context = (Activity) mUniSDKInstance.getContext();
      PermissionUtil.getInstance().requestPermissions(context, new PermissionUtil.OnPermissionListener() {
        @Override
        public void onCompleted(boolean has, String message) {
          // A granted result maps to code 0 and a denied one to -1.
          int code = has ? 0 : -1;
          CallbackUtil.onCallback(code, message, jsCallback);
        }
      });
    }
  }

  @UniJSMethod
  public void setLicence(String url, String key) {
    TXLiveBase.getInstance().setLicence(mUniSDKInstance.getContext(), url, key);
  }

  /**
   * Runs off the UI thread, so the licence string is returned to JS synchronously.
   */
  @UniJSMethod(uiThread = false)
  public String getLicenceInfo() {
    return TXLiveBase.getInstance().getLicenceInfo(mUniSDKInstance.getContext());
  }

}
