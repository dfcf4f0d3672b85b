// Stand-in for the IM SDK: a user as others see them.
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {

  String userID;
  String nickName;
  String faceUrl;

  public String getUserID() {
    return userID;
  }

  public String getNickName() {
    return nickName;
  }

  public String getFaceUrl() {
    return faceUrl;
  }
}
