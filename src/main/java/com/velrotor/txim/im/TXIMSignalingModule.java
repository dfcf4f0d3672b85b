/*
 * Bridges the IM SDK's signaling manager to uni-app JavaScript: sending, cancelling, accepting and
 * rejecting invitations, and reading signaling data out of messages. Listener registration and the
 * lookup from message ID to V2TIMMessage both go through the TXIMManager singleton.
 * getSignalingInfo and addInvitedSignaling therefore depend on TXIMManager.getMessages to resolve
 * the ID. Results reach JS through CallbackUtil as a code and a payload.
 */
package com.velrotor.txim.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.velrotor.txim.util.CallbackUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class TXIMSignalingModule extends UniModule {

  /**
   * Turns a JS callback into a result-less SDK callback: success gives code 0 with a null payload,
   * and failure gives the SDK code and description.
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

  //region 信令监听
  @UniJSMethod()
  public void addSignalingListener(UniJSCallback callback) {
    TXIMManager.getInstance().addSignalingListener(callback);
  }

  @UniJSMethod()
  public void removeSignalingListener() {
    TXIMManager.getInstance().removeSignalingListener();
  }
  //endregion

  // region 邀请相关
  @UniJSMethod(uiThread = false)
  public String invite(
      String invitee, String data, boolean onlineUserOnly,
      JSONObject offlinePushJson, int timeout, UniJSCallback callback
  ) {
    // fastjson maps the JS push object onto V2TIMOfflinePushInfo by setter names, and the result
    // is passed along with the invitation.
    V2TIMOfflinePushInfo info = JSON.toJavaObject(offlinePushJson, V2TIMOfflinePushInfo.class);
    // Returns, synchronously, the invite ID from the SDK. That ID is the value cancel, accept and
    // reject take as inviteID.
    return V2TIMManager.getSignalingManager().invite(
        invitee, data, onlineUserOnly, info, timeout, v2TIMCallback(callback)
    );
  }

  @UniJSMethod(uiThread = false)
  public String inviteInGroup(
      String groupID, List<String> inviteeList, String data,
      boolean onlineUserOnly, int timeout, UniJSCallback callback
  ) {
    // Unlike invite, no offline-push info is supplied for group invitations.
    return V2TIMManager.getSignalingManager().inviteInGroup(
        groupID, inviteeList, data, onlineUserOnly, timeout, v2TIMCallback(callback)
    );
  }

  @UniJSMethod()
  public void cancel(String inviteID, String data, UniJSCallback callback) {
    // cancel, accept and reject each pass the invitation ID plus a data string straight to the
    // SDK, reporting through the shared adapter.
    V2TIMManager.getSignalingManager().cancel(inviteID, data, v2TIMCallback(callback));
  }

  @UniJSMethod()
  public void accept(String inviteID, String data, UniJSCallback callback) {
    V2TIMManager.getSignalingManager().accept(inviteID, data, v2TIMCallback(callback));
  }

  @UniJSMethod()
  public void reject(String inviteID, String data, UniJSCallback callback) {
    V2TIMManager.getSignalingManager().reject(inviteID, data, v2TIMCallback(callback));
  }

  @UniJSMethod(uiThread = false)
  public JSONObject getSignalingInfo(String msgID) {
    // The message ID is resolved through TXIMManager. The SDK's signaling info is then converted
    // by fastjson and cast to JSONObject for a synchronous return.
    V2TIMMessage message = TXIMManager.getInstance().getMessages(msgID);
    return (JSONObject) JSON.toJSON(V2TIMManager.getSignalingManager().getSignalingInfo(message));
  }

  @UniJSMethod()
  public void addInvitedSignaling(String msgID, UniJSCallback callback) {
    V2TIMMessage message = TXIMManager.getInstance().getMessages(msgID);
    // Signaling info is extracted from the looked-up message and handed back to the SDK through
    // addInvitedSignaling, with the outcome reported to JS.
    V2TIMSignalingInfo signalingInfo = V2TIMManager.getSignalingManager().getSignalingInfo(message);
    V2TIMManager.getSignalingManager().addInvitedSignaling(signalingInfo, v2TIMCallback(callback));
  }
  //endregion

}
