// Stand-in for the IM SDK: the one in-memory service of this process, with the client state of the user logged in. An event for a user reaches the listeners at once when that user is logged in; else it waits, in order, for that user's next login.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

final class IMService {

  static final int ERR_NOT_INITIALIZED = 7001;
  static final int ERR_NOT_LOGGED_IN = 7002;
  static final int ERR_INVALID_PARAMETER = 7003;
  static final int ERR_NOT_FOUND = 7004;
  static final int ERR_NO_PERMISSION = 7005;

  static final class User {
    final V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
    final List<Runnable> pending = new ArrayList<>();
    final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    V2TIMOfflinePushConfig pushConfig;
  }

  static final class Group {
    final V2TIMGroupInfo info = new V2TIMGroupInfo();
    final Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
    final List<V2TIMGroupApplication> applications = new ArrayList<>();
  }

  static final class Invitation {
    final V2TIMSignalingInfo info = new V2TIMSignalingInfo();
    /** The invitees who have not answered yet. */
    final Set<String> open = new LinkedHashSet<>();
  }

  static final Map<String, User> users = new HashMap<>();
  static final Map<String, Group> groups = new LinkedHashMap<>();
  static final Map<String, Invitation> invitations = new HashMap<>();
  /** The invitation each signaling message carries, by message id. */
  static final Map<String, String> signalingMessages = new HashMap<>();

  static boolean initialized;
  static String loginUser;
  static V2TIMSDKListener sdkListener;
  static V2TIMGroupListener groupListener;
  static V2TIMConversationListener conversationListener;
  static final List<V2TIMSimpleMsgListener> simpleMsgListeners = new ArrayList<>();
  static final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new ArrayList<>();
  static final List<V2TIMSignalingListener> signalingListeners = new ArrayList<>();
  private static int sequence;

  private IMService() {
  }

  static String newID(String prefix) {
    return prefix + (++sequence);
  }

  static long now() {
    return System.currentTimeMillis() / 1000;
  }

  static User user(String userID) {
    return users.computeIfAbsent(userID, id -> {
      User user = new User();
      user.profile.userID = id;
      return user;
    });
  }

  static void deliver(String userID, Runnable event) {
    if (userID.equals(loginUser)) {
      event.run();
    } else {
      user(userID).pending.add(event);
    }
  }

  /** Runs what waited for the user who just logged in. */
  static void flush() {
    List<Runnable> pending = new ArrayList<>(user(loginUser).pending);
    user(loginUser).pending.clear();
    for (Runnable event : pending) {
      event.run();
    }
  }

  static void groupEvent(String userID, Consumer<V2TIMGroupListener> event) {
    deliver(userID, () -> {
      if (groupListener != null) {
        event.accept(groupListener);
      }
    });
  }

  static void groupEvent(Group group, Consumer<V2TIMGroupListener> event) {
    for (String member : new ArrayList<>(group.members.keySet())) {
      groupEvent(member, event);
    }
  }

  static void signalingEvent(String userID, Consumer<V2TIMSignalingListener> event) {
    deliver(userID, () -> {
      for (V2TIMSignalingListener listener : new ArrayList<>(signalingListeners)) {
        event.accept(listener);
      }
    });
  }

  /** Answers the callback with an error, and says the call was refused. */
  static boolean fail(Object callback, int code, String desc) {
    if (callback instanceof V2TIMCallback) {
      ((V2TIMCallback) callback).onError(code, desc);
    } else if (callback instanceof V2TIMValueCallback) {
      ((V2TIMValueCallback<?>) callback).onError(code, desc);
    }
    return true;
  }

  /** Refuses a call before init, or one that needs a user before login. */
  static boolean refused(Object callback, boolean needsUser) {
    if (!initialized) {
      return fail(callback, ERR_NOT_INITIALIZED, "the SDK is not initialised");
    }
    if (needsUser && loginUser == null) {
      return fail(callback, ERR_NOT_LOGGED_IN, "no user is logged in");
    }
    return false;
  }

  static void succeed(V2TIMCallback callback) {
    if (callback != null) {
      callback.onSuccess();
    }
  }

  static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
    if (callback != null) {
      callback.onSuccess(value);
    }
  }

  static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }

  static V2TIMUserInfo userInfo(String userID) {
    V2TIMUserFullInfo profile = user(userID).profile;
    V2TIMUserInfo info = new V2TIMUserInfo();
    info.userID = userID;
    info.nickName = profile.nickName;
    info.faceUrl = profile.faceUrl;
    return info;
  }

  /** A copy of a member as it stands now, with the user's nick and face. */
  static V2TIMGroupMemberFullInfo memberInfo(Group group, String userID) {
    V2TIMGroupMemberFullInfo member = group.members.get(userID);
    V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
    info.userID = userID;
    info.nickName = user(userID).profile.nickName;
    info.faceUrl = user(userID).profile.faceUrl;
    if (member != null) {
      info.nameCard = member.nameCard;
      info.role = member.role;
      info.muteUntil = member.muteUntil;
      info.joinTime = member.joinTime;
    }
    return info;
  }

  static void addMember(Group group, String userID, int role) {
    V2TIMGroupMemberFullInfo member = new V2TIMGroupMemberFullInfo();
    member.userID = userID;
    member.role = role;
    member.joinTime = now();
    group.members.put(userID, member);
    user(userID);
  }

  static boolean isManager(Group group, String userID) {
    V2TIMGroupMemberFullInfo member = group.members.get(userID);
    return member != null && member.role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
  }

  /** Sends a draft message from the logged-in user to a user or to a group's other members. */
  static String send(V2TIMMessage message, String userID, Group group, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
    String sender = loginUser;
    message.msgID = newID("msg-");
    message.timestamp = now();
    message.sender = sender;
    message.nickName = user(sender).profile.nickName;
    message.faceUrl = user(sender).profile.faceUrl;
    message.userID = group == null ? userID : null;
    message.groupID = group == null ? null : group.info.groupID;
    message.nameCard = group == null ? null : group.members.get(sender).nameCard;
    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    message.priority = priority;
    message.isSelf = true;
    message.isRead = true;
    succeed(callback, message);
    List<String> receivers = new ArrayList<>();
    if (group == null) {
      receivers.add(userID);
      if (!userID.equals(sender)) {
        updateConversation(sender, userID, null, message, false);
      }
    } else {
      for (String member : group.members.keySet()) {
        if (member.equals(sender)) {
          updateConversation(sender, null, group, message, false);
        } else {
          receivers.add(member);
        }
      }
    }
    for (String receiver : receivers) {
      V2TIMMessage copy = message.received();
      deliver(receiver, () -> {
        for (V2TIMSimpleMsgListener listener : new ArrayList<>(simpleMsgListeners)) {
          recvSimple(listener, copy, group);
        }
        for (V2TIMAdvancedMsgListener listener : new ArrayList<>(advancedMsgListeners)) {
          listener.onRecvNewMessage(copy);
        }
      });
      updateConversation(receiver, group == null ? sender : null, group, copy, true);
    }
    return message.msgID;
  }

  private static void recvSimple(V2TIMSimpleMsgListener listener, V2TIMMessage message, Group group) {
    V2TIMTextElem text = message.getTextElem();
    V2TIMCustomElem custom = message.getCustomElem();
    if (group == null && text != null) {
      listener.onRecvC2CTextMessage(message.msgID, userInfo(message.sender), text.text);
    } else if (group == null && custom != null) {
      listener.onRecvC2CCustomMessage(message.msgID, userInfo(message.sender), custom.data);
    } else if (group != null && text != null) {
      listener.onRecvGroupTextMessage(message.msgID, message.groupID, memberInfo(group, message.sender), text.text);
    } else if (group != null && custom != null) {
      listener.onRecvGroupCustomMessage(message.msgID, message.groupID, memberInfo(group, message.sender), custom.data);
    }
  }

  /** The owner's conversation with a peer or a group takes the message as its last. */
  private static void updateConversation(String owner, String peer, Group group, V2TIMMessage message, boolean unread) {
    String id = group == null ? "c2c_" + peer : "group_" + group.info.groupID;
    Map<String, V2TIMConversation> conversations = user(owner).conversations;
    V2TIMConversation conversation = conversations.get(id);
    boolean created = conversation == null;
    if (created) {
      conversation = new V2TIMConversation();
      conversation.conversationID = id;
      conversation.type = group == null ? V2TIMConversation.V2TIM_C2C : V2TIMConversation.V2TIM_GROUP;
      conversation.userID = peer;
      conversation.groupID = group == null ? null : group.info.groupID;
      conversations.put(id, conversation);
    }
    conversation.showName = group == null ? userShowName(peer) : group.info.groupName;
    conversation.faceUrl = group == null ? user(peer).profile.faceUrl : group.info.faceUrl;
    conversation.lastMessage = message;
    if (unread) {
      conversation.unreadCount++;
    }
    List<V2TIMConversation> changed = new ArrayList<>();
    changed.add(conversation);
    deliver(owner, () -> {
      if (conversationListener != null) {
        if (created) {
          conversationListener.onNewConversation(changed);
        } else {
          conversationListener.onConversationChanged(changed);
        }
      }
    });
  }

  private static String userShowName(String userID) {
    String nick = user(userID).profile.nickName;
    return isEmpty(nick) ? userID : nick;
  }
}
