// Stand-in for the IM SDK: a pending request to join a group.
package com.tencent.imsdk.v2;

public class V2TIMGroupApplication {

  String groupID;
  String fromUser;
  String fromUserNickName;
  String requestMsg;
  long addTime;

  public String getGroupID() {
    return groupID;
  }

  public String getFromUser() {
    return fromUser;
  }

  public String getFromUserNickName() {
    return fromUserNickName;
  }

  public String getRequestMsg() {
    return requestMsg;
  }

  public long getAddTime() {
    return addTime;
  }
}
