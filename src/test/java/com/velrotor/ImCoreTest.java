/*
 * Tests the IM module end to end through the host harness. Each test starts IM as one user with
 * startIm, drives the TX-IM module with text calls through run, and reads the printed callback and
 * event lines back with answers, answer, code and events. Delivery to another user is checked by
 * calling login for that user. After that login, events land in the output list of the earlier run
 * that registered the listener, so that list is kept and read again. The last three tests call
 * TXIMConverter directly, with no login.
 */
package com.velrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.velrotor.txim.im.TXIMConverter;
import com.velrotor.txim.im.TXIMManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * User IDs carry a suffix of their own in each test, so no two tests name the same user or
 * conversation.
 */
public class ImCoreTest extends HostHarness {

  @Test
  public void initSdkEventsReachJs() {
    // Collects every answer of the first initSDK callback, whether it came through invoke or
    // invokeAndKeepAlive.
    List<Object> events = new ArrayList<>();
    startIm("amy-init", events);
    // A second initSDK, with appID 0 and a null callback, must add nothing to the list gathered by
    // the first: the check below expects exactly three entries.
    TXIMManager.getInstance().initSDK(activity, 0, null, null);
    List<String> types = new ArrayList<>();
    events.forEach(event -> types.add(((JSONObject) event).getString("type")));
    assertEquals(Arrays.asList("onConnecting", "onConnectSuccess", "onInitSDK"), types);
    // The third entry, onInitSDK, carries the boolean true as its data.
    assertEquals(true, ((JSONObject) events.get(2)).get("data"));
  }

  @Test
  public void loginStateFollowsLoginAndLogout() throws Exception {
    startIm("amy-login");
    // Both getters run once before and once after logout in one run, and answers keeps printed
    // order, so each expected list pairs before with after: user "amy-login" then null, status 1
    // then 3.
    List<String> out = run("TX-IM getLoginUser", "TX-IM getLoginStatus", "TX-IM logout", "TX-IM getLoginUser",
        "TX-IM getLoginStatus");
    assertEquals(Arrays.asList("amy-login", null), answers(out, "TX-IM.getLoginUser returned"));
    assertEquals(Arrays.asList(1, 3), answers(out, "TX-IM.getLoginStatus returned"));
    assertEquals(0, code(out, "TX-IM.logout"));
  }

  @Test
  public void profilesKeepWhatIsSet() throws Exception {
    startIm("amy-profile");
    // setSDKListener comes first so that onSelfInfoUpdated from the first setSelfInfo prints on
    // its line. The second setSelfInfo sets only faceUrl, and the read-back shows the earlier
    // fields kept.
    List<String> out = run("TX-IM setSDKListener",
        "TX-IM setSelfInfo [{\"nickName\": \"Amy\", \"selfSignature\": \"hello\", \"gender\": 2}]",
        "TX-IM setSelfInfo [{\"faceUrl\": \"https://face.test/amy.png\"}]",
        "TX-IM getUsersInfo [[\"amy-profile\", \"ben-profile\"]]");
    // code reads only the first setSelfInfo callback.
    assertEquals(0, code(out, "TX-IM.setSelfInfo"));
    assertEquals("Amy", events(out, "TX-IM.setSDKListener", "onSelfInfoUpdated").get(0).getJSONObject("data").getString("nickName"));
    // getUsersInfo answers in request order; ben-profile never set a profile, so its row has the
    // userID but no nickName.
    JSONArray users = ((JSONObject) answer(out, "TX-IM.getUsersInfo callback")).getJSONArray("data");
    JSONObject amy = users.getJSONObject(0);
    assertEquals(Arrays.asList("Amy", "hello", 2, "https://face.test/amy.png"),
        Arrays.asList(amy.get("nickName"), amy.get("selfSignature"), amy.get("gender"), amy.get("faceUrl")));
    assertEquals("ben-profile", users.getJSONObject(1).getString("userID"));
    assertNull(users.getJSONObject(1).get("nickName"));
  }

  @Test
  public void c2cMessagesReachTheOtherUserAtLogin() throws Exception {
    startIm("amy-c2c");
    // The text goes through the SDK directly and the custom message through the module, whose
    // returned ID must equal the msgID in its own callback.
    V2TIMManager.getInstance().sendC2CTextMessage("hello ben", "ben-c2c", null);
    List<String> sent = run("TX-IM sendC2CCustomMessage [\"{\\\"dice\\\": 6}\", \"ben-c2c\"]");
    JSONObject own = ((JSONObject) answer(sent, "TX-IM.sendC2CCustomMessage callback")).getJSONObject("data");
    assertEquals(own.getString("msgID"), answer(sent, "TX-IM.sendC2CCustomMessage returned"));
    assertTrue(own.getBooleanValue("self"));
    List<String> listening = run("TX-IM addSimpleMsgListener", "TX-IM addAdvancedMsgListener");
    // Nothing arrives while amy is still logged in; the two messages are delivered only at ben's
    // login.
    assertTrue(events(listening, "TX-IM.addSimpleMsgListener", "onRecvC2CTextMessage").isEmpty());
    login("ben-c2c");
    JSONObject text = events(listening, "TX-IM.addSimpleMsgListener", "onRecvC2CTextMessage").get(0).getJSONObject("data");
    assertEquals("hello ben", text.getString("text"));
    assertEquals("amy-c2c", text.getJSONObject("sender").getString("userID"));
    JSONObject custom = events(listening, "TX-IM.addSimpleMsgListener", "onRecvC2CCustomMessage").get(0).getJSONObject("data");
    assertEquals("{\"dice\": 6}", custom.getString("customData"));
    // The advanced listener sees both messages in send order. The second is the custom one, and on
    // ben's side isSelf is false although amy's own callback reported self true.
    List<JSONObject> received = events(listening, "TX-IM.addAdvancedMsgListener", "onRecvNewMessage");
    assertEquals(2, received.size());
    JSONObject last = received.get(1).getJSONObject("data");
    assertEquals(Arrays.asList(own.getString("msgID"), false, V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, "ben-c2c"),
        Arrays.asList(last.get("msgID"), last.get("isSelf"), last.get("elemType"), last.get("userID")));
  }

  @Test
  public void conversationsAreMadeThenChanged() throws Exception {
    startIm("amy-conv");
    List<String> out = run("TX-IM setConversationListener");
    // The first send makes the conversation, shown with unreadCount 0 on the sender's side; the
    // second yields exactly one onConversationChanged.
    V2TIMManager.getInstance().sendC2CTextMessage("first", "ben-conv", null);
    V2TIMManager.getInstance().sendC2CTextMessage("second", "ben-conv", null);
    JSONObject made = events(out, "TX-IM.setConversationListener", "onNewConversation").get(0).getJSONArray("data").getJSONObject(0);
    assertEquals("c2c_ben-conv", made.getString("conversationID"));
    assertEquals(0, made.getIntValue("unreadCount"));
    assertEquals(1, events(out, "TX-IM.setConversationListener", "onConversationChanged").size());
    // This listener is registered while amy is still logged in, yet ben's change prints on its
    // output at his login: c2c_amy-conv with both messages unread and "second" as lastMessage.
    List<String> bens = run("TX-IM setConversationListener");
    login("ben-conv");
    List<JSONObject> changed = events(bens, "TX-IM.setConversationListener", "onConversationChanged");
    JSONObject conversation = changed.get(0).getJSONArray("data").getJSONObject(0);
    assertEquals("c2c_amy-conv", conversation.getString("conversationID"));
    assertEquals(2, conversation.getIntValue("unreadCount"));
    assertEquals("second", conversation.getJSONObject("lastMessage").getJSONObject("elem").getString("text"));
  }

  @Test
  public void receivedMessagesAreCachedById() throws Exception {
    startIm("amy-cache");
    // Sent through the SDK before any listener exists. The cache stays empty on the sender's side,
    // is filled once ben logs in with the advanced listener set, and gives null for an empty or
    // unknown ID.
    String msgID = V2TIMManager.getInstance().sendC2CTextMessage("keep me", "ben-cache", null);
    run("TX-IM addAdvancedMsgListener");
    assertNull(TXIMManager.getInstance().getMessages(msgID));
    login("ben-cache");
    assertEquals("keep me", TXIMManager.getInstance().getMessages(msgID).getTextElem().getText());
    assertNull(TXIMManager.getInstance().getMessages(""));
    assertNull(TXIMManager.getInstance().getMessages("no-such-id"));
  }

  @Test
  public void converterRoundTripsEachElemType() {
    // Each row holds the elemType, the elem given to convertToMessage, and the fields expected in
    // elem after convertMessage. Keys can change on the way: type 3 takes imagePath and gives path
    // with an empty imageList, and type 5 takes videoFilePath and gives videoPath.
    String[][] cases = {
        {"1", "{\"text\": \"hi\"}", "{\"text\": \"hi\"}"},
        {"2", "{\"data\": \"payload\"}", "{\"data\": \"payload\"}"},
        {"3", "{\"imagePath\": \"/pic.png\"}", "{\"path\": \"/pic.png\", \"imageList\": []}"},
        {"4", "{\"soundPath\": \"/voice.aac\", \"duration\": 3}", "{\"path\": \"/voice.aac\", \"duration\": 3}"},
        {"5", "{\"videoFilePath\": \"/clip.mp4\", \"type\": \"mp4\", \"duration\": 5, \"snapshotPath\": \"/clip.jpg\"}",
            "{\"videoPath\": \"/clip.mp4\", \"duration\": 5, \"snapshotPath\": \"/clip.jpg\"}"},
        {"6", "{\"filePath\": \"/notes.txt\", \"fileName\": \"notes.txt\"}", "{\"path\": \"/notes.txt\", \"fileName\": \"notes.txt\"}"},
        {"7", "{\"desc\": \"here\", \"longitude\": 1.5, \"latitude\": 2.5}", "{\"desc\": \"here\", \"longitude\": 1.5, \"latitude\": 2.5}"},
        {"8", "{\"index\": 4, \"data\": \"smile\"}", "{\"index\": 4, \"data\": \"smile\"}"}};
    for (String[] each : cases) {
      JSONObject in = JSON.parseObject("{\"elemType\": " + each[0] + ", \"elem\": " + each[1] + "}");
      JSONObject out = TXIMConverter.convertMessage(TXIMConverter.convertToMessage(in));
      assertEquals(Integer.parseInt(each[0]), out.getIntValue("elemType"));
      JSONObject expected = JSON.parseObject(each[2]);
      // Only the expected keys are compared, as text through toString, so 1.5 matches 1.5 whatever
      // number type holds it, and extra output fields are ignored.
      for (String key : expected.keySet()) {
        assertEquals(each[0] + " " + key, expected.get(key).toString(), out.getJSONObject("elem").get(key).toString());
      }
    }
  }

  @Test
  public void converterNullAndEmptyCases() {
    // convertToMessage needs both elemType and elem and a known type, so 9 gives null. Type 2 with
    // an empty elem still gives a custom elem holding zero-length data.
    assertTrue(TXIMConverter.convertMessage(null).isEmpty());
    assertNull(TXIMConverter.convertToMessage(null));
    assertNull(TXIMConverter.convertToMessage(JSON.parseObject("{\"elemType\": 1}")));
    assertNull(TXIMConverter.convertToMessage(JSON.parseObject("{\"elem\": {\"text\": \"no type\"}}")));
    assertNull(TXIMConverter.convertToMessage(JSON.parseObject("{\"elemType\": 9, \"elem\": {}}")));
    V2TIMMessage empty = TXIMConverter.convertToMessage(JSON.parseObject("{\"elemType\": 2, \"elem\": {}}"));
    assertEquals(0, empty.getCustomElem().getData().length);
    assertTrue(TXIMConverter.convertConversations(null).isEmpty());
    assertTrue(TXIMConverter.convertUserFullInfo(null).isEmpty());
    // convertToUserFullInfo gives an object even for null input, unlike convertToMessage.
    assertNotNull(TXIMConverter.convertToUserFullInfo(null));
    assertTrue(TXIMConverter.convertConversation(null).isEmpty());
  }

  @Test
  public void offlinePushInfoPushesUnlessDisabled() {
    // Push stays enabled unless disablePush is true: false and an absent key both leave it on, and
    // null input gives null.
    V2TIMOfflinePushInfo plain = TXIMConverter.convertToOffinePushInfo(JSON.parseObject("{\"title\": \"t\", \"desc\": \"d\"}"));
    assertFalse(plain.isDisablePush());
    assertEquals("t", plain.getTitle());
    assertTrue(TXIMConverter.convertToOffinePushInfo(JSON.parseObject("{\"disablePush\": true}")).isDisablePush());
    assertFalse(TXIMConverter.convertToOffinePushInfo(JSON.parseObject("{\"disablePush\": false}")).isDisablePush());
    assertNull(TXIMConverter.convertToOffinePushInfo(null));
  }
}
