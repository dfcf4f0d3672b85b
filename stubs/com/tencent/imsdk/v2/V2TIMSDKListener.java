// Stand-in for the IM SDK: connection and profile events. Each does nothing unless overridden.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

  public void onConnecting() {}

  public void onConnectSuccess() {}

  public void onConnectFailed(int code, String error) {}

  public void onKickedOffline() {}

  public void onUserSigExpired() {}

  public void onSelfInfoUpdated(V2TIMUserFullInfo info) {}
}
