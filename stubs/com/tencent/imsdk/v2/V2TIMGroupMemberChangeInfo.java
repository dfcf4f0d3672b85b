// Stand-in for the IM SDK: a member whose settings changed, with the mute time in seconds.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberChangeInfo {

  String userID;
  long muteTime;

  V2TIMGroupMemberChangeInfo(String userID, long muteTime) {
    this.userID = userID;
    this.muteTime = muteTime;
  }

  public String getUserID() {
    return userID;
  }

  public long getMuteTime() {
    return muteTime;
  }
}
