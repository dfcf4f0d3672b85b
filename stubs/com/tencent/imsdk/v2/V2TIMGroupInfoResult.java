// Stand-in for the IM SDK: the answer for one group id: its code, and the group when found.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {

  int resultCode;
  String resultMessage;
  V2TIMGroupInfo groupInfo;

  public int getResultCode() {
    return resultCode;
  }

  public String getResultMessage() {
    return resultMessage;
  }

  public V2TIMGroupInfo getGroupInfo() {
    return groupInfo;
  }
}
