/*
 * Tests group, signalling and offline push calls through the host, across the TX-IM, TXIM-Group,
 * TXIM-Signaling and TXIM-OfflinePush modules. As in the core tests, each test starts IM as one
 * user, switches user with login, and reads events printed on the output lists of earlier runs
 * whose listeners keep receiving after the switch. Group events are read from the TX-IM
 * setGroupListener line even when the action came through TXIM-Group. Refused calls are checked
 * only by the number their callback answers.
 */
package com.velrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImGroupTest extends HostHarness {

  /**
   * The data array of the first callback for that call; answer fails the test when there is none.
   */
  private static JSONArray data(List<String> out, String call) {
    return ((JSONObject) answer(out, call + " callback")).getJSONArray("data");
  }

  /**
   * One key from each row, in row order, with null where a row lacks the key.
   */
  private static List<Object> column(JSONArray rows, String key) {
    List<Object> values = new ArrayList<>();
    for (int i = 0; i < rows.size(); i++) {
      values.add(rows.getJSONObject(i).get(key));
    }
    return values;
  }

  @Test
  public void groupLivesThroughTxIm() throws Exception {
    startIm("gl-owner");
    // The same groupID is created twice: the first call answers 0 and the second 7003, and
    // onGroupCreated carries the groupID as its data.
    List<String> out = run("TX-IM setGroupListener", "TX-IM createGroup [\"Meeting\", \"gl-group\", \"Life\"]",
        "TX-IM createGroup [\"Meeting\", \"gl-group\", \"Again\"]");
    assertEquals(Arrays.asList(0, 7003), column(new JSONArray(answers(out, "TX-IM.createGroup callback")), "code"));
    assertEquals("gl-group", events(out, "TX-IM.setGroupListener", "onGroupCreated").get(0).getString("data"));
    // out now holds bob's run: onQuitFromGroup prints there at once. onMemberLeave waits for the
    // owner and prints on that same latest output once the owner logs back in.
    login("gl-bob");
    out = run("TX-IM joinGroup [\"gl-group\", \"hi\"]", "TX-IM quitGroup [\"gl-group\"]");
    assertEquals(Arrays.asList(0, 0), Arrays.asList(code(out, "TX-IM.joinGroup"), code(out, "TX-IM.quitGroup")));
    assertEquals(1, events(out, "TX-IM.setGroupListener", "onQuitFromGroup").size());
    login("gl-owner");
    assertEquals("gl-bob", events(out, "TX-IM.setGroupListener", "onMemberLeave").get(0)
        .getJSONObject("data").getJSONObject("member").getString("userID"));
    // The owner quitting the group answers 7005, while dismissing it answers 0 and fires
    // onGroupDismissed.
    out = run("TX-IM quitGroup [\"gl-group\"]", "TX-IM dismissGroup [\"gl-group\"]");
    assertEquals(7005, code(out, "TX-IM.quitGroup"));
    assertEquals(0, code(out, "TX-IM.dismissGroup"));
    assertEquals(1, events(out, "TX-IM.setGroupListener", "onGroupDismissed").size());
  }

  @Test
  public void groupInfoMembersRolesAndMute() throws Exception {
    startIm("gi-owner");
    // TXIM-Group createGroup takes the group info and an initial member list, here gi-ann with
    // role 2 and gi-bob with none. getGroupsInfo answers each requested ID with its own
    // resultCode, even the missing gi-none.
    List<String> out = run("TX-IM setGroupListener",
        "TXIM-Group createGroup [{\"groupID\": \"gi-group\", \"groupType\": \"Work\", \"groupName\": \"Team\"},"
            + " [{\"userID\": \"gi-ann\", \"role\": 2}, {\"userID\": \"gi-bob\"}]]",
        "TXIM-Group getGroupsInfo [[\"gi-group\", \"gi-none\"]]",
        "TXIM-Group setGroupInfo [{\"groupID\": \"gi-group\", \"notification\": \"standup at 9\"}]",
        "TXIM-Group getGroupMemberList [\"gi-group\", 2, 0]",
        "TXIM-Group setGroupMemberRole [\"gi-group\", \"gi-bob\", 2]",
        "TXIM-Group getGroupMemberList [\"gi-group\", 2, 0]",
        "TXIM-Group muteGroupMember [\"gi-group\", \"gi-bob\", 60]",
        "TXIM-Group setGroupMemberInfo [\"gi-group\", {\"userID\": \"gi-bob\", \"nameCard\": \"Bobby\"}]",
        "TXIM-Group getGroupMembersInfo [\"gi-group\", [\"gi-bob\"]]",
        "TXIM-Group transferGroupOwner [\"gi-group\", \"gi-ann\"]",
        "TXIM-Group getGroupMemberList [\"gi-group\", 3, 0]");
    JSONArray infos = data(out, "TXIM-Group.getGroupsInfo");
    assertEquals(Arrays.asList(0, 7004), column(infos, "resultCode"));
    // memberCount 3 counts the owner along with the two initial members.
    assertEquals(3, infos.getJSONObject(0).getJSONObject("groupInfo").getIntValue("memberCount"));
    JSONObject change = events(out, "TX-IM.setGroupListener", "onGroupInfoChanged").get(0).getJSONObject("data");
    assertEquals("standup at 9", change.getJSONArray("changeInfos").getJSONObject(0).getString("value"));
    // Filter 2 lists only gi-ann until setGroupMemberRole gives gi-bob role 2, and then both.
    // After ownership passes to gi-ann, filter 3 lists gi-ann alone.
    List<Object> lists = answers(out, "TXIM-Group.getGroupMemberList callback");
    assertEquals(Arrays.asList("gi-ann"), column(((JSONObject) lists.get(0)).getJSONObject("data").getJSONArray("memberInfoList"), "userID"));
    assertEquals(Arrays.asList("gi-ann", "gi-bob"), column(((JSONObject) lists.get(1)).getJSONObject("data").getJSONArray("memberInfoList"), "userID"));
    assertEquals(Arrays.asList("gi-ann"), column(((JSONObject) lists.get(2)).getJSONObject("data").getJSONArray("memberInfoList"), "userID"));
    // The role change fires exactly one onGrantAdministrator, and the 60 passed to muteGroupMember
    // comes back as muteTime in onMemberInfoChanged.
    assertEquals(1, events(out, "TX-IM.setGroupListener", "onGrantAdministrator").size());
    JSONObject muted = events(out, "TX-IM.setGroupListener", "onMemberInfoChanged").get(0).getJSONObject("data");
    assertEquals(60, muted.getJSONArray("memberChangeInfoList").getJSONObject(0).getIntValue("muteTime"));
    JSONObject bob = data(out, "TXIM-Group.getGroupMembersInfo").getJSONObject(0);
    // The nameCard set through setGroupMemberInfo reads back together with the role 2 granted
    // earlier.
    assertEquals(Arrays.asList("Bobby", 2), Arrays.asList(bob.get("nameCard"), bob.get("role")));
  }

  @Test
  public void kickAndInviteAnswerEachUser() throws Exception {
    startIm("ki-owner");
    List<String> out = run("TX-IM setGroupListener",
        "TXIM-Group createGroup [{\"groupID\": \"ki-group\", \"groupType\": \"Work\"}, [{\"userID\": \"ki-bob\"}]]",
        "TXIM-Group inviteUserToGroup [\"ki-group\", [\"ki-carol\", \"ki-bob\"]]",
        "TXIM-Group kickGroupMember [\"ki-group\", [\"ki-bob\", \"ki-dan\"], \"bye\"]");
    // Both calls answer one row per requested user, in request order. Inviting gives ki-carol,
    // new, result 1 and ki-bob, already a member, result 0. Kicking gives ki-bob 1 and ki-dan,
    // never a member, 0. Each call fires one event.
    JSONArray invited = data(out, "TXIM-Group.inviteUserToGroup");
    assertEquals(Arrays.asList("ki-carol", "ki-bob"), column(invited, "memberID"));
    assertEquals(Arrays.asList(1, 0), column(invited, "result"));
    JSONArray kicked = data(out, "TXIM-Group.kickGroupMember");
    assertEquals(Arrays.asList(1, 0), column(kicked, "result"));
    assertEquals(1, events(out, "TX-IM.setGroupListener", "onMemberInvited").size());
    assertEquals(1, events(out, "TX-IM.setGroupListener", "onMemberKicked").size());
  }

  @Test
  public void applicationsAreAnsweredByApplicant() throws Exception {
    startIm("ap-owner");
    // In this Public group each joinGroup leaves a pending application rather than a member, as
    // getGroupMembersInfo later shows only the accepted ap-carol.
    run("TX-IM createGroup [\"Public\", \"ap-group\", \"Open\"]");
    for (String applicant : new String[] {"ap-bob", "ap-carol"}) {
      login(applicant);
      run("TX-IM joinGroup [\"ap-group\", \"let me in\"]");
    }
    login("ap-owner");
    // The application list keeps join order, bob then carol. Accepting carol answers 0, refusing
    // bob 0, and accepting ap-dan, who never applied, 7003.
    List<String> out = run("TX-IM setGroupListener", "TXIM-Group getGroupApplicationList", "TXIM-Group acceptGroupApplication [\"ap-carol\", \"welcome\"]",
        "TXIM-Group refuseGroupApplication [\"ap-bob\", \"no\"]", "TXIM-Group acceptGroupApplication [\"ap-dan\", \"\"]",
        "TXIM-Group getGroupMembersInfo [\"ap-group\", [\"ap-bob\", \"ap-carol\"]]");
    JSONObject list = ((JSONObject) answer(out, "TXIM-Group.getGroupApplicationList callback")).getJSONObject("data");
    assertEquals(Arrays.asList("ap-bob", "ap-carol"), column(list.getJSONArray("groupApplicationList"), "fromUser"));
    assertEquals(Arrays.asList(0, 7003), column(new JSONArray(answers(out, "TXIM-Group.acceptGroupApplication callback")), "code"));
    assertEquals(0, code(out, "TXIM-Group.refuseGroupApplication"));
    assertEquals(Arrays.asList("ap-carol"), column(data(out, "TXIM-Group.getGroupMembersInfo"), "userID"));
    // onApplicationProcessed waits for carol and prints only after her login, with isAgreeJoin
    // true.
    login("ap-carol");
    assertTrue(events(out, "TX-IM.setGroupListener", "onApplicationProcessed").get(0).getJSONObject("data").getBooleanValue("isAgreeJoin"));
  }

  @Test
  public void groupMessagesReachTheOtherMembers() throws Exception {
    startIm("gm-owner");
    // Both messages are sent before either listener is added. At bob's login the simple and
    // advanced listeners each report both messages under gm-group.
    List<String> out = run("TXIM-Group createGroup [{\"groupID\": \"gm-group\", \"groupType\": \"Meeting\"}, [{\"userID\": \"gm-bob\"}]]",
        "TX-IM sendGroupTextMessage [\"hi all\", \"gm-group\", 1]", "TX-IM sendGroupCustomMessage [\"{}\", \"gm-group\", 1]",
        "TX-IM addSimpleMsgListener", "TX-IM addAdvancedMsgListener");
    login("gm-bob");
    JSONObject text = events(out, "TX-IM.addSimpleMsgListener", "onRecvGroupTextMessage").get(0).getJSONObject("data");
    assertEquals(Arrays.asList("gm-group", "hi all", "gm-owner"),
        Arrays.asList(text.get("groupID"), text.get("text"), text.getJSONObject("sender").get("userID")));
    assertEquals("{}", events(out, "TX-IM.addSimpleMsgListener", "onRecvGroupCustomMessage").get(0).getJSONObject("data").get("customData"));
    List<JSONObject> received = events(out, "TX-IM.addAdvancedMsgListener", "onRecvNewMessage");
    assertEquals(Arrays.asList("gm-group", "gm-group"),
        Arrays.asList(received.get(0).getJSONObject("data").get("groupID"), received.get(1).getJSONObject("data").get("groupID")));
  }

  @Test
  public void invitationsAreAcceptedRejectedCancelledAndTimedOut() throws Exception {
    startIm("sg-amy");
    // Four invitations to sg-ben, the last with a timeout of 30. invite returns each inviteID, in
    // call order.
    List<String> amys = run("TXIM-Signaling addSignalingListener", "TX-IM addAdvancedMsgListener",
        "TXIM-Signaling invite [\"sg-ben\", \"call 1\", false, null, 0]", "TXIM-Signaling invite [\"sg-ben\", \"call 2\", false, null, 0]",
        "TXIM-Signaling invite [\"sg-ben\", \"call 3\", false, null, 0]", "TXIM-Signaling invite [\"sg-ben\", \"call 4\", false, null, 30]");
    List<Object> ids = answers(amys, "TXIM-Signaling.invite returned");
    // The third invitation is cancelled, and a plain C2C text is sent to serve as a message that
    // is not an invitation.
    run("TXIM-Signaling cancel [\"" + ids.get(2) + "\", \"never mind\"]");
    String plain = V2TIMManager.getInstance().sendC2CTextMessage("not an invitation", "sg-ben", null);
    List<String> bens = run("TXIM-Signaling addSignalingListener", "TX-IM addAdvancedMsgListener");
    login("sg-ben");
    // At ben's login all four invitations arrive, along with the cancellation of the third under
    // its inviteID.
    assertEquals(4, events(bens, "TXIM-Signaling.addSignalingListener", "onReceiveNewInvitation").size());
    assertEquals(ids.get(2), events(bens, "TXIM-Signaling.addSignalingListener", "onInvitationCancelled").get(0)
        .getJSONObject("data").getString("inviteID"));
    List<JSONObject> messages = events(bens, "TX-IM.addAdvancedMsgListener", "onRecvNewMessage");
    String firstMsgID = messages.get(0).getJSONObject("data").getString("msgID");
    // getSignalingInfo reads invitation 1 back from the first received message and gives null for
    // the plain text. addInvitedSignaling is fed the fourth received message.
    List<String> out = run("TXIM-Signaling getSignalingInfo [\"" + firstMsgID + "\"]", "TXIM-Signaling getSignalingInfo [\"" + plain + "\"]",
        "TXIM-Signaling accept [\"" + ids.get(0) + "\", \"yes\"]", "TXIM-Signaling reject [\"" + ids.get(1) + "\", \"busy\"]",
        "TXIM-Signaling addInvitedSignaling [\"" + messages.get(3).getJSONObject("data").getString("msgID") + "\"]");
    List<Object> infos = answers(out, "TXIM-Signaling.getSignalingInfo returned");
    JSONObject info = (JSONObject) infos.get(0);
    assertEquals(Arrays.asList(ids.get(0), "sg-amy", "call 1", Arrays.asList("sg-ben")),
        Arrays.asList(info.get("inviteID"), info.get("inviter"), info.get("data"), info.get("inviteeList")));
    assertNull(infos.get(1));
    assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(code(out, "TXIM-Signaling.accept"), code(out, "TXIM-Signaling.reject"),
        code(out, "TXIM-Signaling.addInvitedSignaling")));
    // This listener is registered while ben is logged in, and amy's accept and reject events print
    // on its output at her login.
    amys = run("TXIM-Signaling addSignalingListener");
    login("sg-amy");
    assertEquals("sg-ben", events(amys, "TXIM-Signaling.addSignalingListener", "onInviteeAccepted").get(0).getJSONObject("data").get("invitee"));
    assertEquals("busy", events(amys, "TXIM-Signaling.addSignalingListener", "onInviteeRejected").get(0).getJSONObject("data").get("data"));
    // Idling the main looper past 30 seconds lets the invitation sent with timeout 30 expire. The
    // first onInvitationTimeout names it and sg-ben.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    JSONObject timeout = events(amys, "TXIM-Signaling.addSignalingListener", "onInvitationTimeout").get(0).getJSONObject("data");
    assertEquals(Arrays.asList(ids.get(3), Arrays.asList("sg-ben")), Arrays.asList(timeout.get("inviteID"), timeout.get("inviteeList")));
  }

  @Test
  public void offlinePushSettingsNeedALogin() throws Exception {
    startIm("op-amy");
    // Each offline push call answers 0 while logged in; after logout, doForeground answers 7002.
    List<String> out = run("TXIM-OfflinePush setOfflinePushConfig [{\"businessID\": 1234, \"token\": \"device-token\"}]",
        "TXIM-OfflinePush doBackground [3]", "TXIM-OfflinePush doForeground");
    assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(code(out, "TXIM-OfflinePush.setOfflinePushConfig"),
        code(out, "TXIM-OfflinePush.doBackground"), code(out, "TXIM-OfflinePush.doForeground")));
    V2TIMManager.getInstance().logout(null);
    assertEquals(7002, code(run("TXIM-OfflinePush doForeground"), "TXIM-OfflinePush.doForeground"));
  }

  @Test
  public void callsAreRefusedWithTheirReason() throws Exception {
    // Before startIm any call answers 7001, and after logout joinGroup answers 7002.
    assertEquals(7001, code(run("TXIM-Group getJoinedGroupList"), "TXIM-Group.getJoinedGroupList"));
    startIm("er-owner");
    run("TXIM-Group createGroup [{\"groupID\": \"er-work\", \"groupType\": \"Work\"}, [{\"userID\": \"er-bob\"}]]");
    V2TIMManager.getInstance().logout(null);
    assertEquals(7002, code(run("TX-IM joinGroup [\"er-work\", \"\"]"), "TX-IM.joinGroup"));
    login("er-bob");
    String invite = (String) answer(run("TXIM-Signaling invite [\"er-carol\", \"\", false, null, 0]"), "TXIM-Signaling.invite returned");
    // All eight calls run as er-bob, a plain member of er-work, and each answers with its expected
    // code, listed in order below. An empty groupID gives 7003 and an unknown group 7004.
    // Dismissing, renaming and kicking the owner give 7005. An unknown inviteID gives 7004,
    // accepting his own invitation 7005, and an unknown message 7003.
    List<String> out = run("TX-IM createGroup [\"Club\", \"\", \"x\"]", "TX-IM joinGroup [\"er-none\", \"\"]",
        "TX-IM dismissGroup [\"er-work\"]", "TXIM-Group setGroupInfo [{\"groupID\": \"er-work\", \"groupName\": \"mine\"}]",
        "TXIM-Group kickGroupMember [\"er-work\", [\"er-owner\"], \"\"]", "TXIM-Signaling accept [\"no-invite\", \"\"]",
        "TXIM-Signaling accept [\"" + invite + "\", \"\"]", "TXIM-Signaling addInvitedSignaling [\"no-message\"]");
    assertEquals(Arrays.asList(7003, 7004, 7005, 7005, 7005, 7004, 7005, 7003), Arrays.asList(
        code(out, "TX-IM.createGroup"), code(out, "TX-IM.joinGroup"), code(out, "TX-IM.dismissGroup"),
        code(out, "TXIM-Group.setGroupInfo"), code(out, "TXIM-Group.kickGroupMember"),
        ((JSONObject) answers(out, "TXIM-Signaling.accept callback").get(0)).getIntValue("code"),
        ((JSONObject) answers(out, "TXIM-Signaling.accept callback").get(1)).getIntValue("code"),
        code(out, "TXIM-Signaling.addInvitedSignaling")));
    // er-carol is not a member, so joining the Work group and sending to it both answer 7005.
    login("er-carol");
    assertEquals(7005, code(run("TX-IM joinGroup [\"er-work\", \"\"]"), "TX-IM.joinGroup"));
    assertEquals(7005, code(run("TX-IM sendGroupTextMessage [\"hi\", \"er-work\", 0]"), "TX-IM.sendGroupTextMessage"));
    // An empty receiver and a null custom payload each answer 7003.
    List<String> c2c = run("TX-IM sendC2CCustomMessage [\"x\", \"\"]", "TX-IM sendC2CCustomMessage [null, \"er-bob\"]");
    assertEquals(Arrays.asList(7003, 7003), column(new JSONArray(answers(c2c, "TX-IM.sendC2CCustomMessage callback")), "code"));
  }
}
