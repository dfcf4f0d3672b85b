// Stand-in for the IM SDK: what a kick or an invitation did for one user.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {

  public static final int OPERATION_RESULT_FAIL = 0;
  public static final int OPERATION_RESULT_SUCC = 1;

  String memberID;
  int result;

  V2TIMGroupMemberOperationResult(String memberID, int result) {
    this.memberID = memberID;
    this.result = result;
  }

  public String getMemberID() {
    return memberID;
  }

  public int getResult() {
    return result;
  }
}
