// Stand-in for the IM SDK: a group member with role, mute and join time. The role and filter numbers are the stand-in's own.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {

  public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
  /** Each other filter is the number of the role it keeps. */
  public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 1;
  public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;
  public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 3;

  public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 1;
  public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 2;
  public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 3;

  int role = V2TIM_GROUP_MEMBER_ROLE_MEMBER;
  long muteUntil;
  long joinTime;

  public int getRole() {
    return role;
  }

  public long getMuteUntil() {
    return muteUntil;
  }

  public long getJoinTime() {
    return joinTime;
  }
}
