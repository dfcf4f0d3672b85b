// Stand-in for the IM SDK: keeps each user's push settings. Nothing is pushed: no device is reached from here.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {

  public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    if (config == null) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "no push config");
      return;
    }
    IMService.user(IMService.loginUser).pushConfig = config;
    IMService.succeed(callback);
  }

  public void doBackground(int unreadCount, V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    // unreadCount is ignored here; the SDK sends it as the badge count.
    IMService.succeed(callback);
  }

  public void doForeground(V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    IMService.succeed(callback);
  }
}
