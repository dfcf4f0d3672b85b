// Stand-in for the IM SDK: one page of a group's members, and where the next page starts (0 at the end).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupMemberInfoResult {

  long nextSeq;
  final List<V2TIMGroupMemberFullInfo> memberInfoList = new ArrayList<>();

  public long getNextSeq() {
    return nextSeq;
  }

  public List<V2TIMGroupMemberFullInfo> getMemberInfoList() {
    return memberInfoList;
  }
}
