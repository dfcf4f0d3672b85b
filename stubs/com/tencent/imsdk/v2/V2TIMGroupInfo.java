// Stand-in for the IM SDK: a group's profile, filled by fastjson from the page's JSON. A field left null was not given.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {

  String groupID;
  String groupType;
  String groupName;
  String notification;
  String introduction;
  String faceUrl;
  String owner;
  int memberCount;
  long createTime;
  int role;

  public String getGroupID() {
    return groupID;
  }

  public void setGroupID(String groupID) {
    this.groupID = groupID;
  }

  public String getGroupType() {
    return groupType;
  }

  public void setGroupType(String groupType) {
    this.groupType = groupType;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getNotification() {
    return notification;
  }

  public void setNotification(String notification) {
    this.notification = notification;
  }

  public String getIntroduction() {
    return introduction;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public String getFaceUrl() {
    return faceUrl;
  }

  public void setFaceUrl(String faceUrl) {
    this.faceUrl = faceUrl;
  }

  public String getOwner() {
    return owner;
  }

  public int getMemberCount() {
    return memberCount;
  }

  public long getCreateTime() {
    return createTime;
  }

  /** The asking user's role in the group. */
  public int getRole() {
    return role;
  }
}
