// Stand-in for the IM SDK: an invitation as the service holds it.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMSignalingInfo {

  String inviteID;
  String inviter;
  String groupID;
  List<String> inviteeList;
  String data;
  int timeout;

  public String getInviteID() {
    return inviteID;
  }

  public String getInviter() {
    return inviter;
  }

  public String getGroupID() {
    return groupID;
  }

  public List<String> getInviteeList() {
    return inviteeList;
  }

  public String getData() {
    return data;
  }

  public int getTimeout() {
    return timeout;
  }
}
