// Stand-in for the IM SDK: invitations, kept by the in-memory IMService. Each invitee gets the invitation as an event and as a message; what is unanswered when the timeout runs out ends on the main looper.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMSignalingManager {

  public void addSignalingListener(V2TIMSignalingListener listener) {
    if (listener != null && !IMService.signalingListeners.contains(listener)) {
      IMService.signalingListeners.add(listener);
    }
  }

  public void removeSignalingListener(V2TIMSignalingListener listener) {
    IMService.signalingListeners.remove(listener);
  }

  /**
   * onlineUserOnly and offlinePushInfo are ignored here: the invitation is always stored and sent
   * as a message. In the SDK, onlineUserOnly true reaches only online users and leaves no history
   * message.
   */
  public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                       int timeout, V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return null;
    }
    if (IMService.isEmpty(invitee)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "no invitee");
      return null;
    }
    return start(null, Collections.singletonList(invitee), data, timeout, callback);
  }

  /**
   * onlineUserOnly is ignored here too, so the group invitation is still delivered as a message.
   */
  public String inviteInGroup(String groupID, List<String> inviteeList, String data, boolean onlineUserOnly,
                              int timeout, V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return null;
    }
    IMService.Group group = groupID == null ? null : IMService.groups.get(groupID);
    if (group == null || !group.members.containsKey(IMService.loginUser)) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "no such group of yours");
      return null;
    }
    if (inviteeList == null || inviteeList.isEmpty() || !group.members.keySet().containsAll(inviteeList)) {
      IMService.fail(callback, IMService.ERR_INVALID_PARAMETER, "the invitees are members of the group");
      return null;
    }
    return start(groupID, inviteeList, data, timeout, callback);
  }

  private String start(String groupID, List<String> invitees, String data, int timeout, V2TIMCallback callback) {
    IMService.Invitation invitation = new IMService.Invitation();
    V2TIMSignalingInfo info = invitation.info;
    info.inviteID = IMService.newID("invite-");
    info.inviter = IMService.loginUser;
    info.groupID = groupID;
    info.inviteeList = new ArrayList<>(invitees);
    info.data = data;
    info.timeout = timeout;
    invitation.open.addAll(invitees);
    IMService.invitations.put(info.inviteID, invitation);
    IMService.succeed(callback);
    // The message carries the invitation as JSON, as a signaling message does on the wire.
    JSONObject content = new JSONObject();
    content.put("inviteID", info.inviteID);
    content.put("inviter", info.inviter);
    content.put("groupID", groupID);
    content.put("inviteeList", info.inviteeList);
    content.put("data", data);
    content.put("timeout", timeout);
    V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(content.toJSONString().getBytes());
    message.msgID = IMService.newID("msg-");
    message.timestamp = IMService.now();
    message.sender = info.inviter;
    message.groupID = groupID;
    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    IMService.signalingMessages.put(message.msgID, info.inviteID);
    for (String invitee : invitation.open) {
      V2TIMMessage copy = message.received();
      copy.userID = groupID == null ? invitee : null;
      IMService.signalingEvent(invitee, listener -> listener.onReceiveNewInvitation(info.inviteID, info.inviter, groupID, info.inviteeList, data));
      IMService.deliver(invitee, () -> {
        for (V2TIMAdvancedMsgListener listener : new ArrayList<>(IMService.advancedMsgListeners)) {
          listener.onRecvNewMessage(copy);
        }
      });
    }
    if (timeout > 0) {
      new Handler(Looper.getMainLooper()).postDelayed(() -> expire(invitation), timeout * 1000L);
    }
    return info.inviteID;
  }

  private static void expire(IMService.Invitation invitation) {
    if (invitation.open.isEmpty()) {
      return;
    }
    List<String> unanswered = new ArrayList<>(invitation.open);
    invitation.open.clear();
    String inviteID = invitation.info.inviteID;
    IMService.signalingEvent(invitation.info.inviter, listener -> listener.onInvitationTimeout(inviteID, unanswered));
    for (String invitee : unanswered) {
      IMService.signalingEvent(invitee, listener -> listener.onInvitationTimeout(inviteID, unanswered));
    }
  }

  /** The open invitation, or null when the call is refused (the callback has its error then). */
  private IMService.Invitation open(String inviteID, V2TIMCallback callback) {
    if (IMService.refused(callback, true)) {
      return null;
    }
    IMService.Invitation invitation = inviteID == null ? null : IMService.invitations.get(inviteID);
    if (invitation == null) {
      IMService.fail(callback, IMService.ERR_NOT_FOUND, "no such invitation");
      return null;
    }
    return invitation;
  }

  public void cancel(String inviteID, String data, V2TIMCallback callback) {
    IMService.Invitation invitation = open(inviteID, callback);
    if (invitation == null) {
      return;
    }
    if (!invitation.info.inviter.equals(IMService.loginUser) || invitation.open.isEmpty()) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "only the inviter cancels an open invitation");
      return;
    }
    List<String> unanswered = new ArrayList<>(invitation.open);
    invitation.open.clear();
    IMService.succeed(callback);
    for (String invitee : unanswered) {
      IMService.signalingEvent(invitee, listener -> listener.onInvitationCancelled(inviteID, invitation.info.inviter, data));
    }
  }

  public void accept(String inviteID, String data, V2TIMCallback callback) {
    answer(inviteID, data, true, callback);
  }

  public void reject(String inviteID, String data, V2TIMCallback callback) {
    answer(inviteID, data, false, callback);
  }

  private void answer(String inviteID, String data, boolean accept, V2TIMCallback callback) {
    IMService.Invitation invitation = open(inviteID, callback);
    if (invitation == null) {
      return;
    }
    String invitee = IMService.loginUser;
    if (!invitation.open.remove(invitee)) {
      IMService.fail(callback, IMService.ERR_NO_PERMISSION, "the invitation does not wait for this user");
      return;
    }
    IMService.succeed(callback);
    IMService.signalingEvent(invitation.info.inviter, listener -> {
      if (accept) {
        listener.onInviteeAccepted(inviteID, invitee, data);
      } else {
        listener.onInviteeRejected(inviteID, invitee, data);
      }
    });
  }

  /** The invitation a signaling message carries; null for any other message. */
  public V2TIMSignalingInfo getSignalingInfo(V2TIMMessage message) {
    // The invitation is looked up by the message's ID in the service's map rather than read from
    // the message's custom data as the SDK does.
    String inviteID = message == null ? null : IMService.signalingMessages.get(message.msgID);
    return inviteID == null ? null : IMService.invitations.get(inviteID).info;
  }

  /** Takes an invitation the service holds and that is still open, as one that came by push. */
  public void addInvitedSignaling(V2TIMSignalingInfo info, V2TIMCallback callback) {
    // Nothing is registered here. The SDK adds the pushed invitation so that accept and reject can
    // find it, but here the service's shared map already holds it.
    if (IMService.refused(callback, true)) {
      return;
    }
    IMService.Invitation invitation = info == null ? null : IMService.invitations.get(info.inviteID);
    if (invitation == null || invitation.open.isEmpty()) {
      IMService.fail(callback, info == null ? IMService.ERR_INVALID_PARAMETER : IMService.ERR_NOT_FOUND, "no open invitation");
      return;
    }
    IMService.succeed(callback);
  }
}
