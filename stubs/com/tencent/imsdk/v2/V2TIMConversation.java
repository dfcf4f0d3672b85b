// Stand-in for the IM SDK: one user's conversation with a peer ("c2c_" and its id) or a group ("group_" and its id).
package com.tencent.imsdk.v2;

public class V2TIMConversation {

  public static final int V2TIM_C2C = 1;
  public static final int V2TIM_GROUP = 2;

  String conversationID;
  int type;
  String userID;
  String groupID;
  String showName;
  String faceUrl;
  int recvOpt;
  int unreadCount;
  String draftText;
  long draftTimestamp;
  V2TIMMessage lastMessage;

  public String getConversationID() {
    return conversationID;
  }

  public int getType() {
    return type;
  }

  public String getUserID() {
    return userID;
  }

  public String getGroupID() {
    return groupID;
  }

  public String getShowName() {
    return showName;
  }

  public String getFaceUrl() {
    return faceUrl;
  }

  public int getRecvOpt() {
    return recvOpt;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public String getDraftText() {
    return draftText;
  }

  public long getDraftTimestamp() {
    return draftTimestamp;
  }

  public V2TIMMessage getLastMessage() {
    return lastMessage;
  }
}
