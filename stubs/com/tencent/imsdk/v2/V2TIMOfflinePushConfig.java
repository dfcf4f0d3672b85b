// Stand-in for the IM SDK: where the service would push to this device while it is offline.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {

  final long businessID;
  final String token;

  public V2TIMOfflinePushConfig(long businessID, String token) {
    this.businessID = businessID;
    this.token = token;
  }
}
