/*
 * Checks what the plug-in sets up at start and how it handles permissions and the IM gate. It
 * covers the module and component names registered after start, and checkPermissions with
 * permissions granted beforehand or denied through a host answer. It also checks IM calls answered
 * with CheckUtil's message, and how PermissionUtil matches permission results to its own request.
 */
package com.velrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.velrotor.txim.im.TXIMGroupModule;
import com.velrotor.txim.im.TXIMModule;
import com.velrotor.txim.im.TXIMOfflinePushModule;
import com.velrotor.txim.im.TXIMSignalingModule;
import com.velrotor.txim.util.CheckUtil;
import com.velrotor.txlvb.common.TXAudioEffectModule;
import com.velrotor.txlvb.common.TXBeautyModule;
import com.velrotor.txlvb.common.TXDeviceModule;
import com.velrotor.txlvb.lvb.TXLVBModule;
import com.velrotor.txlvb.lvb.v2player.V2TXLVBPlayerComponent;
import com.velrotor.txlvb.lvb.v2pusher.V2TXLVBPusherComponent;
import com.velrotor.txlvb.lvb.v2pusher.V2TXLVBPusherModule;
import com.velrotor.txlvb.util.PermissionUtil;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartAndPermissionsTest extends HostHarness {

  @Test
  public void startRegistersEveryNameToItsClass() {
    // Each registered name and the class it must map to. The beauty, audio-effect and device
    // modules are each registered under two names.
    Object[][] modules = {
        {"TX-LVB", TXLVBModule.class}, {"V2TX-Pusher", V2TXLVBPusherModule.class},
        {"TX-Beauty", TXBeautyModule.class}, {"TX-LVB-Beauty", TXBeautyModule.class},
        {"TX-AudioEffect", TXAudioEffectModule.class}, {"TX-LVB-AudioEffect", TXAudioEffectModule.class},
        {"TX-Device", TXDeviceModule.class}, {"TX-LVB-Device", TXDeviceModule.class},
        {"TX-IM", TXIMModule.class}, {"TXIM-Group", TXIMGroupModule.class},
        {"TXIM-Signaling", TXIMSignalingModule.class}, {"TXIM-OfflinePush", TXIMOfflinePushModule.class}};
    for (Object[] module : modules) {
      // The name is the assertion message, so a failure says which registration is wrong.
      assertEquals((String) module[0], module[1], UniSDKEngine.getModules().get(module[0]));
    }
    assertEquals(V2TXLVBPusherComponent.class, UniSDKEngine.getComponents().get("v2tx_pusher_view"));
    assertEquals(V2TXLVBPlayerComponent.class, UniSDKEngine.getComponents().get("v2tx_player_view"));
  }

  @Test
  public void checkPermissionsAnswersAtOnceWhenGranted() throws Exception {
    // With both permissions granted up front, the callback answers code 0 at once and no request
    // is made of the activity.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    JSONObject result = (JSONObject) answer(run("TX-LVB checkPermissions"), "TX-LVB.checkPermissions callback");
    assertEquals(0, result.getIntValue("code"));
    assertNull(shadowOf(activity).getLastRequestedPermission());
  }

  @Test
  public void checkPermissionsAnswersTheDenialThroughThePermissionResult() throws Exception {
    // Only CAMERA is granted, so checkPermissions has to ask. The "permissions deny" line answers
    // the request it made.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    List<String> out = run("TX-LVB checkPermissions", "permissions deny");
    // The request carries PermissionUtil's own code, the one its result handler checks.
    assertEquals(PermissionUtil.REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
    JSONObject result = (JSONObject) answer(out, "TX-LVB.checkPermissions callback");
    assertEquals(-1, result.getIntValue("code"));
    // The message names RECORD_AUDIO, the permission that was not granted beforehand.
    assertEquals("permissions denied: " + Manifest.permission.RECORD_AUDIO, result.getString("msg"));
  }

  @Test
  public void imStaysBehindTheLicenceCheck() throws Exception {
    // initSDK and login each answer their callback with code -1 and CheckUtil.msg as data, while
    // the send call only returns.
    List<String> out = run("TX-IM initSDK [1400000001, {}]", "TX-IM login [\"alice\", \"sig\"]",
        "TX-IM sendC2CTextMessage [\"hi\", \"bob\"]");
    for (String call : new String[] {"TX-IM.initSDK callback", "TX-IM.login callback"}) {
      JSONObject result = (JSONObject) answer(out, call);
      assertEquals(-1, result.getIntValue("code"));
      assertEquals(CheckUtil.msg, result.getString("data"));
    }
    // sendC2CTextMessage has a return value and it prints null.
    assertNull(answer(out, "TX-IM.sendC2CTextMessage returned"));
  }

  @Test
  public void permissionResultsAnswerTheirOwnRequestOnce() {
    List<String> answers = new ArrayList<>();
    // The handler receives (has, message); joining both lets one string check the whole answer.
    PermissionUtil.getInstance().requestPermissions(activity, (has, message) -> answers.add(has + " " + message));
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    // A result under another request code is ignored.
    PermissionUtil.getInstance().onRequestPermissionsResult(PermissionUtil.REQUEST_CODE + 1, permissions, granted);
    assertTrue(answers.isEmpty());
    // The first result under REQUEST_CODE, with RECORD_AUDIO denied, answers false. The
    // all-granted result after it gets no second answer, so the request is answered once.
    PermissionUtil.getInstance().onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, permissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
    PermissionUtil.getInstance().onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, permissions, granted);
    assertEquals(1, answers.size());
    assertEquals("false permissions denied: " + Manifest.permission.RECORD_AUDIO, answers.get(0));
  }
}
