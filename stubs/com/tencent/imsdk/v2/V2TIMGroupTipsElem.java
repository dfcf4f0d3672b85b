// Stand-in for the IM SDK: a group notice's content. The stand-in sends none.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupTipsElem {

  String groupID;
  int type;
  V2TIMGroupMemberInfo opMember;
  List<V2TIMGroupMemberInfo> memberList;
  List<V2TIMGroupChangeInfo> groupChangeInfoList;
  List<V2TIMGroupMemberChangeInfo> memberChangeInfoList;
  int memberCount;

  public String getGroupID() {
    return groupID;
  }

  public int getType() {
    return type;
  }

  public V2TIMGroupMemberInfo getOpMember() {
    return opMember;
  }

  public List<V2TIMGroupMemberInfo> getMemberList() {
    return memberList;
  }

  public List<V2TIMGroupChangeInfo> getGroupChangeInfoList() {
    return groupChangeInfoList;
  }

  public List<V2TIMGroupMemberChangeInfo> getMemberChangeInfoList() {
    return memberChangeInfoList;
  }

  public int getMemberCount() {
    return memberCount;
  }
}
