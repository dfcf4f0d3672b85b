/*
 * Exposes the IM SDK to uni-app JavaScript for initialization, login, one-to-one and group
 * messaging, group membership and user profiles. Asynchronous calls go to V2TIMManager with
 * adapters that report each SDK result through CallbackUtil.onCallback as a code plus a payload: 0
 * on success, otherwise the SDK's own error code and description. SDK initialization and all
 * listener registration are delegated to the TXIMManager singleton, which keeps that state between
 * calls. initSDK, login and sendC2CTextMessage are gated on CheckUtil.enable.
 */
package com.velrotor.txim.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.velrotor.txim.util.CallbackUtil;
import com.velrotor.txim.util.CheckUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class TXIMModule extends UniModule {

  /**
   * Wraps a JS callback as a result-less SDK callback. Success delivers code 0 with a null
   * payload, and failure forwards the SDK code and description unchanged. It is shared by login,
   * logout, joinGroup, quitGroup, dismissGroup and setSelfInfo, so JS sees one result shape for
   * all of them.
   */
  private V2TIMCallback v2TIMCallback(final UniJSCallback jsCallback) {
    return new V2TIMCallback() {
      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    };
  }

  @UniJSMethod()
  public void initSDK(int sdkAppId, JSONObject config, UniJSCallback callback) {
    // When the CheckUtil gate is off, the SDK is never touched and JS receives -1 with
    // CheckUtil.msg as the payload.
    if (!CheckUtil.enable) {
      CallbackUtil.onCallback(-1, CheckUtil.msg, callback);
      return;
    }
    // The uni-app instance's Android Context is needed for SDK initialization. The raw JS callback
    // is handed over as-is, so TXIMManager decides how the result is reported.
    TXIMManager.getInstance().initSDK(mWXSDKInstance.getContext(), sdkAppId, config, callback);
  }

  @UniJSMethod()
  public void setSDKListener(UniJSCallback callback) {
    TXIMManager.getInstance().setSDKListener(callback);
  }

  @UniJSMethod()
  public void unInitSDK() {
    // This call has no callback, so JS gets no confirmation that un-initialization finished.
    V2TIMManager.getInstance().unInitSDK();
  }

  /**
   * uiThread = false makes this a synchronous call whose return value goes straight back to the JS
   * caller.
   */
  @UniJSMethod(uiThread = false)
  public String getVersion() {
    return V2TIMManager.getInstance().getVersion();
  }

  @UniJSMethod(uiThread = false)
  public long getServerTime() {
    return V2TIMManager.getInstance().getServerTime();
  }

  // region -> 用户相关
  @UniJSMethod()
  public void login(String userID, String userSig, UniJSCallback callback) {
    // This uses the same gate as initSDK: a disabled plugin reports -1 instead of attempting
    // login.
    if (!CheckUtil.enable) {
      CallbackUtil.onCallback(-1, CheckUtil.msg, callback);
      return;
    }
    V2TIMManager.getInstance().login(userID, userSig, v2TIMCallback(callback));
  }

  @UniJSMethod()
  public void logout(UniJSCallback callback) {
    V2TIMManager.getInstance().logout(v2TIMCallback(callback));
  }

  @UniJSMethod(uiThread = false)
  public String getLoginUser() {
    return V2TIMManager.getInstance().getLoginUser();
  }

  @UniJSMethod(uiThread = false)
  public int getLoginStatus() {
    // The SDK's numeric login status is returned unchanged, so JS has to interpret the integer
    // itself.
    return V2TIMManager.getInstance().getLoginStatus();
  }
  // endregion

  // region -> 普通消息
  @UniJSMethod()
  public void addSimpleMsgListener(UniJSCallback callback) {
    // Registration is delegated to TXIMManager. The matching remove method passes no callback, so
    // the singleton is what links the add and remove calls.
    TXIMManager.getInstance().addSimpleMsgListener(callback);
  }

  @UniJSMethod()
  public void removeSimpleMsgListener() {
    TXIMManager.getInstance().removeSimpleMsgListener();
  }

  @UniJSMethod()
  public void addAdvancedMsgListener(UniJSCallback callback) {
    TXIMManager.getInstance().addAdvancedMsgListener(callback);
  }

  @UniJSMethod()
  public void removeAdvancedMsgListener() {
    TXIMManager.getInstance().removeAdvancedMsgListener();
  }

  /**
   * Runs synchronously and returns the message ID string that the SDK produces for the send, while
   * the send's outcome arrives later through jsCallback.
   */
  @UniJSMethod(uiThread = false)
  public String sendC2CTextMessage(String text, String userID, final UniJSCallback jsCallback) {
    // Unlike initSDK and login, a closed gate here returns null to JS and never invokes the
    // callback.
    if (!CheckUtil.enable) return null;
    return V2TIMManager.getInstance().sendC2CTextMessage(text, userID, new V2TIMValueCallback<V2TIMMessage>() {
      @Override
      public void onSuccess(V2TIMMessage message) {
        // fastjson turns the sent V2TIMMessage into a JSON tree built from its bean getters before
        // it is passed to JS.
        CallbackUtil.onCallback(0, JSON.toJSON(message), jsCallback);
      }

      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }
    });
  }

  @UniJSMethod(uiThread = false)
  public String sendC2CCustomMessage(
      String customData, String userID, final UniJSCallback jsCallback) {
    // A null customData reaches the SDK as a null byte array. Otherwise the string is encoded with
    // the platform default charset, so "ab" becomes the two bytes 0x61 0x62.
    byte[] bytes = null;
    if (customData != null) {
      bytes = customData.getBytes();
    }
    return V2TIMManager.getInstance().sendC2CCustomMessage(bytes, userID, new V2TIMValueCallback<V2TIMMessage>() {
      @Override
      public void onSuccess(V2TIMMessage message) {
        CallbackUtil.onCallback(0, JSON.toJSON(message), jsCallback);
      }

      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }
    });
  }

  @UniJSMethod(uiThread = false)
  public String sendGroupTextMessage(
      String text, String groupID, int priority, final UniJSCallback jsCallback) {
    // priority is forwarded unchanged as the SDK's integer message priority.
    return V2TIMManager.getInstance().sendGroupTextMessage(text, groupID, priority, new V2TIMValueCallback<V2TIMMessage>() {
      @Override
      public void onSuccess(V2TIMMessage message) {
        CallbackUtil.onCallback(0, JSON.toJSON(message), jsCallback);
      }

      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }
    });
  }

  @UniJSMethod(uiThread = false)
  public String sendGroupCustomMessage(
      String customData, String groupID, int priority, final UniJSCallback jsCallback) {
    // customData is converted to bytes the same way as in sendC2CCustomMessage: null stays null,
    // and text uses the default charset.
    byte[] bytes = null;
    if (customData != null) {
      bytes = customData.getBytes();
    }
    return V2TIMManager.getInstance().sendGroupCustomMessage(bytes, groupID, priority, new V2TIMValueCallback<V2TIMMessage>() {
      @Override
      public void onSuccess(V2TIMMessage message) {
        CallbackUtil.onCallback(0, JSON.toJSON(message), jsCallback);
      }

      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }
    });
  }
  // endregion

  // region -> 群相关
  @UniJSMethod()
  public void setGroupListener(UniJSCallback callback) {
    // Group and conversation event listeners are also stored through TXIMManager rather than in
    // this module.
    TXIMManager.getInstance().setGroupListener(callback);
  }

  @UniJSMethod()
  public void setConversationListener(UniJSCallback callback) {
    TXIMManager.getInstance().setConversationListener(callback);
  }

  @UniJSMethod()
  public void createGroup(String groupType, String groupID, String groupName, final UniJSCallback jsCallback) {
    V2TIMManager.getInstance().createGroup(groupType, groupID, groupName, new V2TIMValueCallback<String>() {
      @Override
      public void onSuccess(String groupId) {
        // On success the payload is the group ID string from the SDK, not a JSON object.
        CallbackUtil.onCallback(0, groupId, jsCallback);
      }

      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }
    });
  }

  @UniJSMethod()
  public void joinGroup(String groupID, String helloMessage, UniJSCallback callback) {
    V2TIMManager.getInstance().joinGroup(groupID, helloMessage, v2TIMCallback(callback));
  }

  @UniJSMethod()
  public void quitGroup(String groupID, UniJSCallback callback) {
    V2TIMManager.getInstance().quitGroup(groupID, v2TIMCallback(callback));
  }

  @UniJSMethod()
  public void dismissGroup(String groupID, UniJSCallback callback) {
    V2TIMManager.getInstance().dismissGroup(groupID, v2TIMCallback(callback));
  }
  // endregion

  // region -> 用户资料
  @UniJSMethod()
  public void getUsersInfo(List<String> userIDList, final UniJSCallback jsCallback) {
    V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
      @Override
      public void onSuccess(List<V2TIMUserFullInfo> infoList) {
        // The whole profile list is converted to a JSON array in one step, so JS gets one entry
        // per profile the SDK returned.
        CallbackUtil.onCallback(0, JSON.toJSON(infoList), jsCallback);
      }

      @Override
      public void onError(int code, String desc) {
        CallbackUtil.onCallback(code, desc, jsCallback);
      }
    });
  }

  @UniJSMethod()
  public void setSelfInfo(JSONObject infoJson, UniJSCallback callback) {
    // fastjson fills V2TIMUserFullInfo from the JS object by matching keys to setter names before
    // the profile update is sent.
    V2TIMUserFullInfo info = JSON.toJavaObject(infoJson, V2TIMUserFullInfo.class);
    V2TIMManager.getInstance().setSelfInfo(info, v2TIMCallback(callback));
  }
  // endregion

}
