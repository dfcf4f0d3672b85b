// Stand-in for the IM SDK: a user's whole profile. A field left null was not given.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {

  String selfSignature;
  Integer gender;
  Integer allowType;

  public String getSelfSignature() {
    return selfSignature;
  }

  public int getGender() {
    return gender == null ? 0 : gender;
  }

  public int getAllowType() {
    return allowType == null ? 0 : allowType;
  }

  public void setNickname(String nickName) {
    this.nickName = nickName;
  }

  public void setFaceUrl(String faceUrl) {
    this.faceUrl = faceUrl;
  }

  public void setSelfSignature(String selfSignature) {
    this.selfSignature = selfSignature;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public void setAllowType(int allowType) {
    this.allowType = allowType;
  }
}
