// Stand-in for the IM SDK: the settings initSDK takes, filled by fastjson from the page's JSON.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

  private int logLevel;

  public int getLogLevel() {
    return logLevel;
  }

  public void setLogLevel(int logLevel) {
    this.logLevel = logLevel;
  }
}
