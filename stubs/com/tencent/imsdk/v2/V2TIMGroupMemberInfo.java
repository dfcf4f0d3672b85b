// Stand-in for the IM SDK: a group member as others see them.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {

  String userID;
  String nickName;
  String faceUrl;
  String friendRemark;
  String nameCard;

  public String getUserID() {
    return userID;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }

  public String getNickName() {
    return nickName;
  }

  public String getFaceUrl() {
    return faceUrl;
  }

  public String getFriendRemark() {
    return friendRemark;
  }

  public String getNameCard() {
    return nameCard;
  }

  public void setNameCard(String nameCard) {
    this.nameCard = nameCard;
  }
}
