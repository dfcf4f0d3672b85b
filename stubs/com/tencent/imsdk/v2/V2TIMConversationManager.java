// Stand-in for the IM SDK: keeps the conversation listener; the service keeps each user's conversations.
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {

  public void setConversationListener(V2TIMConversationListener listener) {
    IMService.conversationListener = listener;
  }
}
