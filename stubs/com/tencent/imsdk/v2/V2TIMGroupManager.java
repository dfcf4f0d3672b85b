// Stand-in for the IM SDK: groups, their members and roles, and join applications, kept by the in-memory IMService. Every member hears what changes in a group.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class V2TIMGroupManager {

  private static final List<String> TYPES = Arrays.asList("Work", "Public", "Meeting", "AVChatRoom");
  private static final int PAGE_SIZE = 50;

  /** The group, or null when the call is refused (the callback has its error then). */
  private IMService.Group group(String groupID, Object callback, boolean needsMember, boolean needsManager) {
    if (IMService.refused(callback, true)) {
      return null;
    }
    IMService.Group group = groupID == null ? null : IMService.groups.get(groupID);
    if (group == null) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "no such group");
    } else if (needsMember && !group.members.containsKey(IMService.loginUser)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "not a member of this group");
    } else if (needsManager && !IMService.isManager(group, IMService.loginUser)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "only the owner or an admin may do this");
    } else {
      return group;
    }
    return null;
  }

  private static boolean isOwner(IMService.Group group, String userID) {
    return userID != null && userID.equals(group.info.owner);
  }

  private static V2TIMGroupInfo copy(IMService.Group group) {
    V2TIMGroupInfo info = new V2TIMGroupInfo();
    info.groupID = group.info.groupID;
    info.groupType = group.info.groupType;
    info.groupName = group.info.groupName;
    info.notification = group.info.notification;
    info.introduction = group.info.introduction;
    info.faceUrl = group.info.faceUrl;
    info.owner = group.info.owner;
    info.createTime = group.info.createTime;
    info.memberCount = group.members.size();
    V2TIMGroupMemberFullInfo self = group.members.get(IMService.loginUser);
    info.role = self == null ? 0 : self.role;
    return info;
  }

  /** The creator owns it; the first members join with their roles (an owner role counts as member). */
  public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    if (info == null || !TYPES.contains(info.groupType)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "the group type is one of " + TYPES);
      return;
    }
    String groupID = IMService.isEmpty(info.groupID) ? IMService.newID("group-") : info.groupID;
    if (IMService.groups.containsKey(groupID)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "the group id is taken");
      return;
    }
    IMService.Group group = new IMService.Group();
    group.info.groupID = groupID;
    group.info.groupType = info.groupType;
    group.info.groupName = info.groupName;
    group.info.notification = info.notification;
    group.info.introduction = info.introduction;
    group.info.faceUrl = info.faceUrl;
    group.info.owner = IMService.loginUser;
    group.info.createTime = IMService.now();
    IMService.addMember(group, IMService.loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
    List<V2TIMGroupMemberInfo> entered = new ArrayList<>();
    if (memberList != null) {
      for (V2TIMCreateGroupMemberInfo member : memberList) {
        if (member != null && !IMService.isEmpty(member.userID) && !group.members.containsKey(member.userID)) {
          boolean admin = member.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
          IMService.addMember(group, member.userID, admin
              ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN : V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
          entered.add(IMService.memberInfo(group, member.userID));
        }
      }
    }
    IMService.groups.put(groupID, group);
    IMService.succeed(callback, groupID);
    IMService.groupEvent(IMService.loginUser, listener -> listener.onGroupCreated(groupID));
    for (V2TIMGroupMemberInfo member : entered) {
      IMService.groupEvent(member.userID, listener -> listener.onMemberEnter(groupID, entered));
    }
  }

  /** Meeting and AVChatRoom take the user at once; Public asks its owner and admins; Work refuses. */
  public void joinGroup(String groupID, String message, V2TIMCallback callback) {
    IMService.Group group = group(groupID, callback, false, false);
    if (group == null) {
      return;
    }
    String user = IMService.loginUser;
    if (group.members.containsKey(user)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "already a member");
    } else if ("Work".equals(group.info.groupType)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "a Work group takes members by invitation only");
    } else if ("Public".equals(group.info.groupType)) {
      group.applications.removeIf(application -> application.fromUser.equals(user));
      V2TIMGroupApplication application = new V2TIMGroupApplication();
      application.groupID = groupID;
      application.fromUser = user;
      application.fromUserNickName = IMService.user(user).profile.nickName;
      application.requestMsg = message;
      application.addTime = IMService.now();
      group.applications.add(application);
      IMService.succeed(callback);
      V2TIMGroupMemberInfo applicant = IMService.memberInfo(group, user);
      for (String member : group.members.keySet()) {
        if (IMService.isManager(group, member)) {
          IMService.groupEvent(member, listener -> listener.onReceiveJoinApplication(groupID, applicant, message));
        }
      }
    } else {
      IMService.addMember(group, user, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
      IMService.succeed(callback);
      List<V2TIMGroupMemberInfo> entered = Collections.singletonList(IMService.memberInfo(group, user));
      IMService.groupEvent(group, listener -> listener.onMemberEnter(groupID, entered));
    }
  }

  /** The owner can't quit: it dismisses or transfers the group. */
  public void quitGroup(String groupID, V2TIMCallback callback) {
    IMService.Group group = group(groupID, callback, true, false);
    if (group == null) {
      return;
    }
    String user = IMService.loginUser;
    if (isOwner(group, user)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "the owner can't quit the group");
      return;
    }
    V2TIMGroupMemberInfo left = IMService.memberInfo(group, user);
    group.members.remove(user);
    IMService.succeed(callback);
    IMService.groupEvent(group, listener -> listener.onMemberLeave(groupID, left));
    IMService.groupEvent(user, listener -> listener.onQuitFromGroup(groupID));
  }

  public void dismissGroup(String groupID, V2TIMCallback callback) {
    IMService.Group group = group(groupID, callback, true, false);
    if (group == null) {
      return;
    }
    if (!isOwner(group, IMService.loginUser)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "only the owner may dismiss the group");
      return;
    }
    V2TIMGroupMemberInfo owner = IMService.memberInfo(group, IMService.loginUser);
    IMService.groups.remove(groupID);
    IMService.succeed(callback);
    IMService.groupEvent(group, listener -> listener.onGroupDismissed(groupID, owner));
  }

  public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    List<V2TIMGroupInfo> joined = new ArrayList<>();
    for (IMService.Group group : IMService.groups.values()) {
      if (group.members.containsKey(IMService.loginUser)) {
        joined.add(copy(group));
      }
    }
    IMService.succeed(callback, joined);
  }

  public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    if (groupIDList == null || groupIDList.isEmpty()) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "no group ids");
      return;
    }
    List<V2TIMGroupInfoResult> results = new ArrayList<>();
    for (String groupID : groupIDList) {
      IMService.Group group = IMService.groups.get(groupID);
      V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
      result.resultCode = group == null ? IMService.ERR_NOT_FOUND : 0;
      result.resultMessage = group == null ? "no such group: " + groupID : "";
      result.groupInfo = group == null ? null : copy(group);
      results.add(result);
    }
    IMService.succeed(callback, results);
  }

  /** Changes the fields given; the members hear what changed. */
  public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
    IMService.Group group = group(info == null ? null : info.groupID, callback, true, true);
    if (group == null) {
      return;
    }
    List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
    if (info.groupName != null) {
      group.info.groupName = info.groupName;
      changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, info.groupName));
    }
    if (info.introduction != null) {
      group.info.introduction = info.introduction;
      changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, info.introduction));
    }
    if (info.notification != null) {
      group.info.notification = info.notification;
      changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, info.notification));
    }
    if (info.faceUrl != null) {
      group.info.faceUrl = info.faceUrl;
      changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, info.faceUrl));
    }
    IMService.succeed(callback);
    if (!changes.isEmpty()) {
      IMService.groupEvent(group, listener -> listener.onGroupInfoChanged(info.groupID, changes));
    }
  }

  /** Members by role filter, a page at a time from nextSeq. */
  public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
    IMService.Group group = group(groupID, callback, true, false);
    if (group == null) {
      return;
    }
    if (filter < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL || filter > V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER || nextSeq < 0) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "unknown filter or sequence");
      return;
    }
    List<V2TIMGroupMemberFullInfo> matching = new ArrayList<>();
    for (V2TIMGroupMemberFullInfo member : group.members.values()) {
      if (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL || member.role == filter) {
        matching.add(IMService.memberInfo(group, member.userID));
      }
    }
    V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
    int end = (int) Math.min(matching.size(), nextSeq + PAGE_SIZE);
    if (nextSeq < end) {
      result.memberInfoList.addAll(matching.subList((int) nextSeq, end));
    }
    result.nextSeq = end < matching.size() ? end : 0;
    IMService.succeed(callback, result);
  }

  /** Those of the ids that are members. */
  public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
    IMService.Group group = group(groupID, callback, false, false);
    if (group == null) {
      return;
    }
    List<V2TIMGroupMemberFullInfo> infos = new ArrayList<>();
    for (String userID : memberList == null ? Collections.<String>emptyList() : memberList) {
      if (group.members.containsKey(userID)) {
        infos.add(IMService.memberInfo(group, userID));
      }
    }
    IMService.succeed(callback, infos);
  }

  /** A member sets its own name card; the owner or an admin sets anyone's. */
  public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
    IMService.Group group = group(groupID, callback, true, false);
    if (group == null) {
      return;
    }
    V2TIMGroupMemberFullInfo member = info == null ? null : group.members.get(info.userID);
    if (member == null) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "no such member");
      return;
    }
    if (!member.userID.equals(IMService.loginUser) && !IMService.isManager(group, IMService.loginUser)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "only the owner or an admin may change another member");
      return;
    }
    // Only the name card is taken from info here. The SDK's call also applies the member's custom
    // fields given in info.
    if (info.nameCard != null) {
      member.nameCard = info.nameCard;
    }
    IMService.succeed(callback);
    memberChanged(group, member);
  }

  private static void memberChanged(IMService.Group group, V2TIMGroupMemberFullInfo member) {
    long muteTime = Math.max(0, member.muteUntil - IMService.now());
    List<V2TIMGroupMemberChangeInfo> changes = Collections.singletonList(new V2TIMGroupMemberChangeInfo(member.userID, muteTime));
    IMService.groupEvent(group, listener -> listener.onMemberInfoChanged(group.info.groupID, changes));
  }

  /** Mutes a member for the seconds given; 0 lifts it. */
  public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
    IMService.Group group = group(groupID, callback, true, true);
    if (group == null) {
      return;
    }
    V2TIMGroupMemberFullInfo member = userID == null ? null : group.members.get(userID);
    if (member == null) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "no such member");
      return;
    }
    if (seconds < 0 || isOwner(group, userID)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "the owner can't be muted, nor for a negative time");
      return;
    }
    member.muteUntil = seconds == 0 ? 0 : IMService.now() + seconds;
    IMService.succeed(callback);
    memberChanged(group, member);
  }

  /** A result a user: members other than the owner and the caller go. */
  public void kickGroupMember(String groupID, List<String> memberList, String reason,
                              V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
    IMService.Group group = group(groupID, callback, true, true);
    if (group == null) {
      return;
    }
    List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
    List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
    for (String userID : memberList == null ? Collections.<String>emptyList() : memberList) {
      boolean removable = group.members.containsKey(userID) && !isOwner(group, userID) && !userID.equals(IMService.loginUser);
      if (removable) {
        kicked.add(IMService.memberInfo(group, userID));
        group.members.remove(userID);
      }
      results.add(new V2TIMGroupMemberOperationResult(userID, removable
          ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC : V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
    }
    IMService.succeed(callback, results);
    if (!kicked.isEmpty()) {
      V2TIMGroupMemberInfo op = IMService.memberInfo(group, IMService.loginUser);
      IMService.groupEvent(group, listener -> listener.onMemberKicked(groupID, op, kicked));
      for (V2TIMGroupMemberInfo member : kicked) {
        IMService.groupEvent(member.userID, listener -> listener.onMemberKicked(groupID, op, kicked));
      }
    }
  }

  /** A result a user: those not yet members join. */
  public void inviteUserToGroup(String groupID, List<String> userList,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
    IMService.Group group = group(groupID, callback, true, true);
    if (group == null) {
      return;
    }
    List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
    List<V2TIMGroupMemberInfo> invited = new ArrayList<>();
    for (String userID : userList == null ? Collections.<String>emptyList() : userList) {
      boolean joins = !IMService.isEmpty(userID) && !group.members.containsKey(userID);
      if (joins) {
        IMService.addMember(group, userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        invited.add(IMService.memberInfo(group, userID));
      }
      results.add(new V2TIMGroupMemberOperationResult(userID, joins
          ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC : V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
    }
    IMService.succeed(callback, results);
    if (!invited.isEmpty()) {
      V2TIMGroupMemberInfo op = IMService.memberInfo(group, IMService.loginUser);
      IMService.groupEvent(group, listener -> listener.onMemberInvited(groupID, op, invited));
    }
  }

  /** The owner makes a member an admin, or an admin a member again. */
  public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
    IMService.Group group = group(groupID, callback, true, false);
    if (group == null) {
      return;
    }
    V2TIMGroupMemberFullInfo member = userID == null ? null : group.members.get(userID);
    if (!isOwner(group, IMService.loginUser)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "only the owner may set roles");
    } else if (member == null) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "no such member");
    } else if (isOwner(group, userID) || (role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
        && role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "the role is admin or member, and not the owner's");
    } else {
      member.role = role;
      IMService.succeed(callback);
      V2TIMGroupMemberInfo op = IMService.memberInfo(group, IMService.loginUser);
      List<V2TIMGroupMemberInfo> changed = Collections.singletonList(IMService.memberInfo(group, userID));
      boolean grant = role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
      IMService.groupEvent(group, listener -> {
        if (grant) {
          listener.onGrantAdministrator(groupID, op, changed);
        } else {
          listener.onRevokeAdministrator(groupID, op, changed);
        }
      });
    }
  }

  /** The roles swap: the new owner's and the old owner's, who becomes a member. */
  public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
    IMService.Group group = group(groupID, callback, true, false);
    if (group == null) {
      return;
    }
    V2TIMGroupMemberFullInfo member = userID == null ? null : group.members.get(userID);
    if (!isOwner(group, IMService.loginUser)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "only the owner may transfer the group");
    } else if (member == null || isOwner(group, userID)) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "no other member of that id");
    } else {
      group.members.get(IMService.loginUser).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
      member.role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
      group.info.owner = userID;
      IMService.succeed(callback);
      List<V2TIMGroupChangeInfo> changes = Collections.singletonList(
          new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_OWNER, userID));
      IMService.groupEvent(group, listener -> listener.onGroupInfoChanged(groupID, changes));
    }
  }

  /** The pending applications of the groups the logged-in user owns or administers. */
  public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    V2TIMGroupApplicationResult result = new V2TIMGroupApplicationResult();
    for (IMService.Group group : IMService.groups.values()) {
      if (IMService.isManager(group, IMService.loginUser)) {
        result.groupApplicationList.addAll(group.applications);
      }
    }
    result.unreadCount = result.groupApplicationList.size();
    IMService.succeed(callback, result);
  }

  public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
    answer(application, reason, true, callback);
  }

  public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
    answer(application, reason, false, callback);
  }

  private void answer(V2TIMGroupApplication application, String reason, boolean agree, V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    if (application == null) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "no application");
      return;
    }
    IMService.Group group = group(application.groupID, callback, true, true);
    if (group == null) {
      return;
    }
    if (!group.applications.remove(application)) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "the application is no longer pending");
      return;
    }
    String groupID = application.groupID;
    String applicant = application.fromUser;
    if (agree) {
      IMService.addMember(group, applicant, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
    }
    IMService.succeed(callback);
    V2TIMGroupMemberInfo op = IMService.memberInfo(group, IMService.loginUser);
    if (agree) {
      List<V2TIMGroupMemberInfo> entered = Collections.singletonList(IMService.memberInfo(group, applicant));
      IMService.groupEvent(group, listener -> listener.onMemberEnter(groupID, entered));
    }
    IMService.groupEvent(applicant, listener -> listener.onApplicationProcessed(groupID, op, agree, reason));
  }

  /**
   * Nothing is marked read here, so the unread count from getGroupApplicationList stays equal to
   * the number of pending applications. In the SDK this call marks them read and that count drops.
   */
  public void setGroupApplicationRead(V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    IMService.succeed(callback);
  }
}
