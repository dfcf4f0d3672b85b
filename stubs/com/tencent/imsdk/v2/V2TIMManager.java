// Stand-in for the IM SDK: the client's entry point: init, login, profiles, C2C and group messages, and the managers. It works on the in-memory IMService.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {

  public static final int V2TIM_STATUS_LOGINED = 1;
  public static final int V2TIM_STATUS_LOGOUT = 3;

  private static final V2TIMManager INSTANCE = new V2TIMManager();
  private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
  private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
  private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
  private static final V2TIMSignalingManager SIGNALING_MANAGER = new V2TIMSignalingManager();
  private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

  public static V2TIMManager getInstance() {
    return INSTANCE;
  }

  public static V2TIMMessageManager getMessageManager() {
    return MESSAGE_MANAGER;
  }

  public static V2TIMGroupManager getGroupManager() {
    return GROUP_MANAGER;
  }

  public static V2TIMConversationManager getConversationManager() {
    return CONVERSATION_MANAGER;
  }

  public static V2TIMSignalingManager getSignalingManager() {
    return SIGNALING_MANAGER;
  }

  public static V2TIMOfflinePushManager getOfflinePushManager() {
    return OFFLINE_PUSH_MANAGER;
  }

  /** false for an app id of 0 or less; else the listener hears the connection made. */
  public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
    if (sdkAppID <= 0) {
      return false;
    }
    IMService.initialized = true;
    IMService.sdkListener = listener;
    // Here the context and config are never read, and the listener hears onConnecting and
    // onConnectSuccess at once, before initSDK returns, whereas the SDK reports these later, as
    // its connection to the service is made.
    if (listener != null) {
      listener.onConnecting();
      listener.onConnectSuccess();
    }
    return true;
  }

  /** Ends the client: its login and its listeners. What the service holds stays. */
  public void unInitSDK() {
    IMService.initialized = false;
    IMService.loginUser = null;
    IMService.sdkListener = null;
    IMService.groupListener = null;
    IMService.conversationListener = null;
    IMService.simpleMsgListeners.clear();
    IMService.advancedMsgListeners.clear();
    IMService.signalingListeners.clear();
  }

  /**
   * This stub returns a fixed string, whereas the SDK reports the version of the library actually
   * in use.
   */
  public String getVersion() {
    return "imsdk-stand-in-1.0";
  }

  public long getServerTime() {
    return IMService.now();
  }

  /** The sign-in service is not rebuilt: a non-empty userSig is taken as given. */
  public void login(String userID, String userSig, V2TIMCallback callback) {
    if (IMService.refused(callback, false)) {
      return;
    }
    if (IMService.isEmpty(userID) || IMService.isEmpty(userSig)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "userID and userSig are needed");
      return;
    }
    IMService.loginUser = userID;
    IMService.user(userID);
    IMService.succeed(callback);
    IMService.flush();
  }

  public void logout(V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    IMService.loginUser = null;
    IMService.succeed(callback);
  }

  public String getLoginUser() {
    return IMService.loginUser;
  }

  public int getLoginStatus() {
    return IMService.loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
  }

  public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
    if (listener != null && !IMService.simpleMsgListeners.contains(listener)) {
      IMService.simpleMsgListeners.add(listener);
    }
  }

  public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
    IMService.simpleMsgListeners.remove(listener);
  }

  public void setGroupListener(V2TIMGroupListener listener) {
    IMService.groupListener = listener;
  }

  public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
    return sendC2C(text == null ? null : getMessageManager().createTextMessage(text), userID, callback);
  }

  public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
    return sendC2C(customData == null ? null : getMessageManager().createCustomMessage(customData), userID, callback);
  }

  /** A null message stands for a null text or custom data, which is refused. */
  private String sendC2C(V2TIMMessage message, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
    if (IMService.refused(callback, true)) {
      return null;
    }
    if (message == null || IMService.isEmpty(userID)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "no content or no receiver");
      return null;
    }
    return IMService.send(message, userID, null, 0, callback);
  }

  public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
    return sendGroup(text == null ? null : getMessageManager().createTextMessage(text), groupID, priority, callback);
  }

  public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
    return sendGroup(customData == null ? null : getMessageManager().createCustomMessage(customData), groupID, priority, callback);
  }

  private String sendGroup(V2TIMMessage message, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
    if (IMService.refused(callback, true)) {
      return null;
    }
    IMService.Group group = groupID == null ? null : IMService.groups.get(groupID);
    if (message == null) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "no content");
    } else if (group == null) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "no such group");
    } else if (!group.members.containsKey(IMService.loginUser)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "not a member of this group");
    } else {
      return IMService.send(message, null, group, priority, callback);
    }
    return null;
  }

  public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
    V2TIMGroupInfo info = new V2TIMGroupInfo();
    info.groupType = groupType;
    info.groupID = groupID;
    info.groupName = groupName;
    getGroupManager().createGroup(info, new ArrayList<>(), callback);
  }

  public void joinGroup(String groupID, String message, V2TIMCallback callback) {
    getGroupManager().joinGroup(groupID, message, callback);
  }

  public void quitGroup(String groupID, V2TIMCallback callback) {
    getGroupManager().quitGroup(groupID, callback);
  }

  public void dismissGroup(String groupID, V2TIMCallback callback) {
    getGroupManager().dismissGroup(groupID, callback);
  }

  public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    if (userIDList == null || userIDList.isEmpty()) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "no user ids");
      return;
    }
    List<V2TIMUserFullInfo> infos = new ArrayList<>();
    for (String userID : userIDList) {
      V2TIMUserFullInfo profile = IMService.user(userID).profile;
      V2TIMUserFullInfo info = new V2TIMUserFullInfo();
      info.userID = userID;
      info.nickName = profile.nickName;
      info.faceUrl = profile.faceUrl;
      info.selfSignature = profile.selfSignature;
      info.gender = profile.gender;
      info.allowType = profile.allowType;
      infos.add(info);
    }
    IMService.succeed(callback, infos);
  }

  /** Keeps the fields given; the SDK listener hears the profile as it now stands. */
  public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return;
    }
    if (info == null) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "no profile");
      return;
    }
    V2TIMUserFullInfo profile = IMService.user(IMService.loginUser).profile;
    profile.nickName = info.nickName != null ? info.nickName : profile.nickName;
    profile.faceUrl = info.faceUrl != null ? info.faceUrl : profile.faceUrl;
    profile.selfSignature = info.selfSignature != null ? info.selfSignature : profile.selfSignature;
    profile.gender = info.gender != null ? info.gender : profile.gender;
    profile.allowType = info.allowType != null ? info.allowType : profile.allowType;
    IMService.succeed(callback);
    if (IMService.sdkListener != null) {
      IMService.sdkListener.onSelfInfoUpdated(profile);
    }
  }
}
