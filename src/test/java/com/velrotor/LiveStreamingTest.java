/*
 * Drives the live-streaming plug-in modules end to end through text calls, one test per feature.
 * Each test feeds call lines to run, which gives back the printed lines. It then reads return
 * values ("returned"), one-shot callbacks and observer events from those lines, or the lines that
 * SDK classes wrote to their logs. Pusher calls start with initPusher. Beauty, audio-effect and
 * device calls act on whatever manager is in place, and without one they answer fallbacks, so the
 * order of the call lines is part of each test. A few tests call module converters or
 * TXCommonManager directly instead of going through run.
 */
package com.velrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.velrotor.txlvb.common.TXAudioEffectModule;
import com.velrotor.txlvb.common.TXCommonManager;
import com.velrotor.txlvb.common.TXDeviceModule;
import com.velrotor.txlvb.util.ConvertUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class LiveStreamingTest extends HostHarness {

  private static final String PUSHER = "V2TX-Pusher";
  /**
   * A blank 2x3 bitmap in the string form the modules take for images. It is base64 of encoded
   * image bytes, since the last test decodes it as such. When its 2x3 size reappears in logs such
   * as "setWatermark 2x3", that proves a module turned the string back into a bitmap.
   */
  private static final String IMAGE = ConvertUtil.convertBitmap(Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888));

  /**
   * Turns a base64 snapshot payload from an event into a Bitmap so its size can be checked.
   * BitmapFactory gives null for bytes it cannot decode, which makes the caller's getWidth throw.
   */
  private static Bitmap decode(String base64) {
    byte[] png = Base64.decode(base64, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(png, 0, png.length);
  }

  @Test
  public void pusherLivesFromInitToDestroy() throws Exception {
    List<String> out = run("V2TX-Pusher initPusher [0]", "V2TX-Pusher startCamera [true]",
        "V2TX-Pusher startPush [\"rtmp://live.test/app/life\"]", "V2TX-Pusher isPushing", "V2TX-Pusher stopPush",
        "V2TX-Pusher isPushing", "V2TX-Pusher destroyPusher", "V2TX-Pusher isPushing");
    assertEquals(0, answer(out, "V2TX-Pusher.startPush returned"));
    // isPushing gives 1 while pushing and 0 once stopped with the pusher still alive. After
    // destroyPusher there is no pusher to ask, and it gives -1.
    assertEquals(Arrays.asList(1, 0, -1), answers(out, "V2TX-Pusher.isPushing returned"));
  }

  @Test
  public void activityDestroyEndsThePusherUnlessKept() throws Exception {
    // With no setAutoDestroyPusher call, the host's destroy line ends the pusher, so isPushing
    // then answers -1.
    assertEquals(-1, answer(run("V2TX-Pusher initPusher [1]", "destroy", "V2TX-Pusher isPushing"), "V2TX-Pusher.isPushing returned"));
    // setAutoDestroyPusher [false] keeps the pusher through destroy. It answers 0, not 1, because
    // no push was ever started.
    List<String> kept = run("V2TX-Pusher initPusher [1]", "V2TX-Pusher setAutoDestroyPusher [false]", "destroy", "V2TX-Pusher isPushing");
    assertEquals(0, answer(kept, "V2TX-Pusher.isPushing returned"));
  }

  @Test
  public void videoCallsReachThePusher() throws Exception {
    // Each argument is traced to the SDK value the pusher logs. Resolution 3 and mode 0 become
    // 320x240 and landscape, 20 passes through as 20fps, and rotation 2 becomes 180 degrees. The
    // watermark image arrives as a 2x3 bitmap with its three numbers unchanged.
    run("V2TX-Pusher initPusher [0]",
        "V2TX-Pusher setVideoQuality [{\"videoResolution\": 3, \"videoResolutionMode\": 0, \"videoFps\": 20}]",
        "V2TX-Pusher setRenderRotation [2]", "V2TX-Pusher setEncoderMirror [true]",
        "V2TX-Pusher setWatermark [\"" + IMAGE + "\", 0.1, 0.2, 0.5]", "V2TX-Pusher showDebugView [true]");
    // Comparing the whole list also pins the bitrate pair logged for 320x240, and shows that no
    // other pusher call was logged in between.
    assertEquals(Arrays.asList(
        "setVideoQuality V2TXLiveVideoResolution320x240 V2TXLiveVideoResolutionModeLandscape 20fps 177/118kbps",
        "setRenderRotation V2TXLiveRotation180", "setEncoderMirror true", "setWatermark 2x3 0.1 0.2 0.5", "showDebugView true"),
        logs("V2TXLivePusherImpl"));
  }

  @Test
  public void audioCallsReachThePusher() throws Exception {
    // setObserver comes first so the first-audio-frame and volume events have somewhere to go.
    // enableVolumeEvaluation is called twice: one report is taken with the microphone running and
    // one after pauseAudio.
    List<String> out = run("V2TX-Pusher initPusher [0]", "V2TX-Pusher setObserver", "V2TX-Pusher setAudioQuality [2]",
        "V2TX-Pusher startMicrophone", "V2TX-Pusher enableVolumeEvaluation [300]", "V2TX-Pusher pauseAudio",
        "V2TX-Pusher enableVolumeEvaluation [300]");
    // Of these calls, setAudioQuality is the only one in the pusher's log, with 2 mapped to the
    // music quality.
    assertEquals(Arrays.asList("setAudioQuality V2TXLiveAudioQualityMusic"), logs("V2TXLivePusherImpl"));
    assertEquals(1, events(out, "V2TX-Pusher.setObserver", "onCaptureFirstAudioFrame").size());
    List<JSONObject> volumes = events(out, "V2TX-Pusher.setObserver", "onMicrophoneVolumeUpdate");
    // The reading is 100 while the microphone captures and 0 after pauseAudio.
    assertEquals(100, volumes.get(0).getIntValue("data"));
    assertEquals(0, volumes.get(1).getIntValue("data"));
  }

  @Test
  public void observerEventsReachJs() throws Exception {
    // The first startPush uses a trtc URL and comes before startCamera, and it is refused. The
    // later rtmp push is the one that produces the statuses, the snapshot and the stop.
    List<String> out = run("V2TX-Pusher initPusher [0]", "V2TX-Pusher setObserver",
        "V2TX-Pusher startPush [\"trtc://live.test/app/wrong\"]", "V2TX-Pusher startCamera [true]",
        "V2TX-Pusher startPush [\"rtmp://live.test/app/events\"]", "V2TX-Pusher snapshot", "V2TX-Pusher stopPush");
    // answer reads the refused push's "startPush returned" line. Its -2 is also the code in the
    // onError event sent to the observer.
    assertEquals(-2, answer(out, "V2TX-Pusher.startPush returned"));
    assertEquals(-2, events(out, "V2TX-Pusher.setObserver", "onError").get(0).getJSONObject("data").getIntValue("code"));
    int[] statuses = events(out, "V2TX-Pusher.setObserver", "onPushStatusUpdate").stream()
        .mapToInt(event -> event.getJSONObject("data").getIntValue("status")).toArray();
    // The successful push gives status 1 then 2, and stopPush gives 0. The refused push added no
    // status.
    assertEquals("[1, 2, 0]", Arrays.toString(statuses));
    Bitmap snapshot = decode(events(out, "V2TX-Pusher.setObserver", "onSnapshotComplete").get(0).getString("data"));
    // 540x960 is also the resolution the player reports for a pushed stream in
    // playerViewPlaysAPushedUrl.
    assertEquals(540, snapshot.getWidth());
    assertEquals(960, snapshot.getHeight());
  }

  @Test
  public void beautyReachesThePushersManager() throws Exception {
    // The beauty manager is handed over by getBeautyManager. Calls made under both registered
    // names, TX-Beauty and TX-LVB-Beauty, land in the one TXBeautyManager log in call order. The
    // filter image arrives as the 2x3 bitmap.
    run("V2TX-Pusher initPusher [0]", "V2TX-Pusher getBeautyManager", "TX-Beauty setBeautyLevel [7]",
        "TX-LVB-Beauty setFilter [\"" + IMAGE + "\"]", "TX-Beauty setMotionTmpl [\"bunny\"]");
    assertEquals(Arrays.asList("setBeautyLevel 7", "setFilter 2x3", "setMotionTmpl bunny"), logs("TXBeautyManager"));
  }

  @Test
  public void audioEffectPlaysMusicAndChangesTheVoice() throws Exception {
    // A real WAV file is written so that the music duration has a known value.
    File wav = new File(activity.getCacheDir(), "two-seconds.wav");
    ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
    // The 44-byte header describes mono 16-bit PCM at 8000 Hz, giving byte rate 8000 × 2 = 16000
    // and block align 2. With 32000 data bytes, 32000 / 16000 = 2 seconds, the 2000 ms asserted
    // below. The RIFF size 36 + 32000 counts everything after its own eight bytes.
    header.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
        .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
        .put("data".getBytes()).putInt(32000);
    try (FileOutputStream file = new FileOutputStream(wav)) {
      file.write(header.array());
      // The samples are all zero; only their count matters.
      file.write(new byte[32000]);
    }
    // toJSONString quotes and escapes the path so it can be pasted as-is into the JSON argument
    // arrays below.
    String path = JSON.toJSONString(wav.getPath());
    List<String> out = run("V2TX-Pusher initPusher [0]", "V2TX-Pusher getAudioEffectManager",
        "TX-AudioEffect setMusicObserver [1]", "TX-AudioEffect startPlayMusic [{\"id\": 1, \"path\": " + path + "}]",
        "TX-AudioEffect getMusicDurationInMS [" + path + "]", "TX-AudioEffect seekMusicToPosInMS [1, 500]",
        "TX-AudioEffect getMusicCurrentPosInMS [1]", "TX-AudioEffect stopPlayMusic [1]",
        "TX-AudioEffect getMusicCurrentPosInMS [1]", "TX-AudioEffect setVoiceChangerType [3]");
    assertEquals(true, answer(out, "TX-AudioEffect.startPlayMusic returned"));
    // onStart for music id 1 carries errCode 0.
    assertEquals(0, events(out, "TX-AudioEffect.setMusicObserver", "onStart").get(0).getJSONObject("data").getIntValue("errCode"));
    assertEquals(2000, answer(out, "TX-AudioEffect.getMusicDurationInMS returned"));
    JSONObject progress = events(out, "TX-AudioEffect.setMusicObserver", "onPlayProgress").get(0).getJSONObject("data");
    // Seeking to 500 ms gives a progress event at 500 of the 2000 ms.
    assertEquals(500, progress.getIntValue("curPtsMS"));
    assertEquals(2000, progress.getIntValue("durationMS"));
    // The position reads 500 after the seek and -1 once stopPlayMusic has ended the track.
    assertEquals(Arrays.asList(500, -1), answers(out, "TX-AudioEffect.getMusicCurrentPosInMS returned"));
    // onComplete arrives as a one-shot "callback" line rather than an "event" line, which is why
    // answer, not events, reads it.
    assertEquals("onComplete", ((JSONObject) answer(out, "TX-AudioEffect.setMusicObserver callback")).getString("type"));
    // contains is used so the check holds whatever else the manager logged. Voice changer 3 maps
    // to type 3.
    assertTrue(logs("TXAudioEffectManager").contains("setVoiceChangerType TXLiveVoiceChangerType_3"));
  }

  @Test
  public void deviceFollowsTheCamera() throws Exception {
    // startCamera [false] opens the rear camera, so isFrontCamera first answers false. After
    // switchCamera [true] it answers true.
    List<String> out = run("V2TX-Pusher initPusher [0]", "V2TX-Pusher getDeviceManager", "V2TX-Pusher startCamera [false]",
        "TX-Device isFrontCamera", "TX-Device enableCameraTorch [true]", "TX-Device switchCamera [true]",
        "TX-Device isFrontCamera", "TX-Device enableCameraTorch [true]", "TX-Device enableCameraAutoFocus [false]",
        "TX-Device isAutoFocusEnabled", "TX-Device setCameraZoomRatio [2]", "TX-Device setCameraZoomRatio [6]");
    assertEquals(Arrays.asList(false, true), answers(out, "TX-Device.isFrontCamera returned"));
    // The torch turns on with the rear camera and is refused (false) after the switch to the front
    // one.
    assertEquals(Arrays.asList(true, false), answers(out, "TX-Device.enableCameraTorch returned"));
    assertEquals(false, answer(out, "TX-Device.isAutoFocusEnabled returned"));
    // A zoom ratio of 2 is taken (0) and 6 is refused (-2). So the allowed maximum is at least 2
    // and below 6.
    assertEquals(Arrays.asList(0, -2), answers(out, "TX-Device.setCameraZoomRatio returned"));
  }

  @Test
  public void pusherViewBindsAndUnbindsThePreview() throws Exception {
    // The view is made on first use of its name, which prints its onViewCreated event.
    // removePusherView then unbinds it.
    List<String> out = run("V2TX-Pusher initPusher [0]", "v2tx_pusher_view removePusherView");
    assertTrue(out.contains("v2tx_pusher_view event onViewCreated"));
    List<String> bindings = logs("V2TXLivePusherImpl");
    // The first setRenderView carries the preview view the component created. removePusherView
    // sets it back to null.
    assertTrue(bindings.get(0).startsWith("setRenderView com.tencent.rtmp.ui.TXCloudVideoView"));
    assertEquals("setRenderView null", bindings.get(1));
  }

  @Test
  public void playerViewPlaysAPushedUrl() throws Exception {
    // The pusher is live on the play URL before the player starts there. The first startPlay aims
    // at a URL nobody pushes, and the pause, resume, snapshot and SEI steps follow on the pushed
    // one.
    List<String> out = run("V2TX-Pusher initPusher [0]", "V2TX-Pusher startCamera [true]",
        "V2TX-Pusher startPush [\"rtmp://live.test/app/play\"]", "v2tx_player_view setObserver",
        "v2tx_player_view startPlay [\"rtmp://live.test/app/nothing\"]",
        "v2tx_player_view startPlay [\"rtmp://live.test/app/play\"]", "v2tx_player_view pauseVideo",
        "v2tx_player_view resumeVideo", "v2tx_player_view snapshot", "V2TX-Pusher sendSeiMessage [5, \"cue\"]",
        "V2TX-Pusher stopPush");
    String observer = "v2tx_player_view.setObserver";
    // -4 for the URL without a pusher and 0 for the pushed one. Both come back through the
    // startPlay callback, not a return value.
    assertEquals(Arrays.asList(-4, 0), answers(out, "v2tx_player_view.startPlay callback"));
    // The failed start raises exactly one onError, and the good one exactly one onConnected.
    assertEquals(1, events(out, observer, "onError").size());
    assertEquals(1, events(out, observer, "onConnected").size());
    List<JSONObject> playing = events(out, observer, "onVideoPlaying");
    // resumeVideo raises onVideoPlaying again with firstPlay false; the first one, when play
    // began, had it true.
    assertTrue(playing.get(0).getJSONObject("data").getBooleanValue("firstPlay"));
    assertFalse(playing.get(1).getJSONObject("data").getBooleanValue("firstPlay"));
    JSONObject size = events(out, observer, "onVideoResolutionChanged").get(0).getJSONObject("data");
    assertEquals(540, size.getIntValue("width"));
    assertEquals(960, size.getIntValue("height"));
    assertEquals(540, decode(events(out, observer, "onSnapshotComplete").get(0).getString("data")).getWidth());
    // The text given to the pusher's sendSeiMessage reaches the player's observer unchanged.
    assertEquals("cue", events(out, observer, "onReceiveSeiMessage").get(0).getJSONObject("data").getString("data"));
    assertEquals(1, events(out, observer, "onWarning").size());
  }

  @Test
  public void licenceIsRefused() throws Exception {
    // setLicence takes a URL and a key. getLicenceInfo answers a JSON string, parsed here, that
    // echoes the URL but marks it not valid.
    List<String> out = run("TX-LVB setLicence [\"https://licence.test/key.licence\", \"key\"]", "TX-LVB getLicenceInfo");
    JSONObject info = JSON.parseObject((String) answer(out, "TX-LVB.getLicenceInfo returned"));
    assertEquals("https://licence.test/key.licence", info.getString("url"));
    assertFalse(info.getBooleanValue("valid"));
  }

  @Test
  public void modulesMapNumbersToTheSdksValues() throws Exception {
    // Each number goes through a module converter. Out-of-range ones are included to pin what they
    // fall back to.
    run("V2TX-Pusher initPusher [0]", "V2TX-Pusher setRenderMirror [0]", "V2TX-Pusher setRenderMirror [1]",
        "V2TX-Pusher setRenderMirror [2]", "V2TX-Pusher setAudioQuality [0]", "V2TX-Pusher setAudioQuality [7]",
        "V2TX-Pusher setRenderRotation [3]", "V2TX-Pusher setRenderRotation [9]",
        "V2TX-Pusher setVideoQuality [{\"videoResolution\": 0}]", "V2TX-Pusher setVideoQuality [{\"videoResolution\": 11}]",
        "V2TX-Pusher setVideoQuality [{\"videoResolution\": 12, \"videoResolutionMode\": 5}]",
        "v2tx_player_view setRenderFillMode [1]", "v2tx_player_view setRenderFillMode [0]");
    List<String> pusher = logs("V2TXLivePusherImpl");
    // Mirror 0, 1 and 2 map to auto, enable and disable. Audio quality 0 is speech, and 7, out of
    // range, falls back to default. Rotation 3 is 270, and 9 falls back to 0.
    assertEquals(Arrays.asList("setRenderMirror V2TXLiveMirrorTypeAuto", "setRenderMirror V2TXLiveMirrorTypeEnable",
        "setRenderMirror V2TXLiveMirrorTypeDisable", "setAudioQuality V2TXLiveAudioQualitySpeech",
        "setAudioQuality V2TXLiveAudioQualityDefault", "setRenderRotation V2TXLiveRotation270",
        "setRenderRotation V2TXLiveRotation0"), pusher.subList(0, 7));
    // Only the start of each line is fixed, leaving the fps and bitrate parts free. Resolution 0
    // with no mode given comes out as 160x160 portrait.
    assertTrue(pusher.get(7).startsWith("setVideoQuality V2TXLiveVideoResolution160x160 V2TXLiveVideoResolutionModePortrait"));
    // Resolution 11 is 1920x1080. Resolution 12 with the out-of-range mode 5 comes out as 960x540
    // portrait.
    assertTrue(pusher.get(8).startsWith("setVideoQuality V2TXLiveVideoResolution1920x1080"));
    assertTrue(pusher.get(9).startsWith("setVideoQuality V2TXLiveVideoResolution960x540 V2TXLiveVideoResolutionModePortrait"));
    // Only the player's last two lines are compared, so whatever it logged before
    // setRenderFillMode does not matter. Fill mode 1 is fit and 0 is fill.
    List<String> player = logs("V2TXLivePlayerImpl");
    assertEquals(Arrays.asList("setRenderFillMode V2TXLiveFillModeFit", "setRenderFillMode V2TXLiveFillModeFill"),
        player.subList(player.size() - 2, player.size()));
    // Here the converters are called directly. Route 1 is earpiece and 0 is speakerphone. Reverb 8
    // and voice changer 12, each one past the last value tested, fall back to type 0.
    assertEquals(TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece, TXDeviceModule.convertToTXAudioRoute(1));
    assertEquals(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone, TXDeviceModule.convertToTXAudioRoute(0));
    assertEquals(TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_7, TXAudioEffectModule.convertToTXVoiceReverbType(7));
    assertEquals(TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_0, TXAudioEffectModule.convertToTXVoiceReverbType(8));
    assertEquals(TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_11, TXAudioEffectModule.convertToTXVoiceChangerType(11));
    assertEquals(TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0, TXAudioEffectModule.convertToTXVoiceChangerType(12));
  }

  @Test
  public void callsWithoutPusherOrManagerAnswerTheirFallback() throws Exception {
    // The managers live in TXCommonManager's single instance, which outlives a test, so they are
    // cleared first. No initPusher is called, so no pusher exists either.
    TXCommonManager.getInstance().setBeautyManager(null);
    TXCommonManager.getInstance().setAudioEffectManager(null);
    TXCommonManager.getInstance().setDeviceManager(null);
    List<String> out = run("V2TX-Pusher startPush [\"rtmp://live.test/app/none\"]", "V2TX-Pusher snapshot",
        "V2TX-Pusher getBeautyManager", "TX-Beauty setBeautyLevel [3]", "TX-AudioEffect startPlayMusic [{\"id\": 2, \"path\": \"a.wav\"}]",
        "TX-AudioEffect getMusicCurrentPosInMS [2]", "TX-Device switchCamera [true]", "TX-Device isFrontCamera",
        "TX-Device getCameraZoomMaxRatio", "TX-Device enableCameraTorch [true]");
    // With no pusher, startPush and snapshot answer -1. The beauty call after getBeautyManager
    // reaches nothing, so the beauty log stays empty.
    assertEquals(-1, answer(out, "V2TX-Pusher.startPush returned"));
    assertEquals(-1, answer(out, "V2TX-Pusher.snapshot returned"));
    assertTrue(logs("TXBeautyManager").isEmpty());
    // Without managers, boolean answers fall back to false and numeric ones to -1.
    assertEquals(false, answer(out, "TX-AudioEffect.startPlayMusic returned"));
    assertEquals(-1, answer(out, "TX-AudioEffect.getMusicCurrentPosInMS returned"));
    assertEquals(-1, answer(out, "TX-Device.switchCamera returned"));
    assertEquals(false, answer(out, "TX-Device.isFrontCamera returned"));
    // Read through Number so that a -1 printed as a decimal also passes.
    assertEquals(-1, ((Number) answer(out, "TX-Device.getCameraZoomMaxRatio returned")).intValue());
    assertEquals(false, answer(out, "TX-Device.enableCameraTorch returned"));
  }

  @Test
  public void convertToBitmapReadsPathsAndBase64() throws Exception {
    // The file gets the decoded bytes of IMAGE under an upper-case .PNG name, so convertToBitmap
    // has to treat this string as a path to read.
    File png = new File(activity.getCacheDir(), "mark.PNG");
    try (FileOutputStream file = new FileOutputStream(png)) {
      file.write(Base64.decode(IMAGE, Base64.DEFAULT));
    }
    // The path gives the file's bitmap (height 3), and the base64 string itself gives the same
    // bitmap (width 2). An empty string gives null, and text that is not base64 makes Android's
    // decoder throw IllegalArgumentException.
    assertEquals(3, TXCommonManager.convertToBitmap(png.getPath()).getHeight());
    assertEquals(2, TXCommonManager.convertToBitmap(IMAGE).getWidth());
    assertNull(TXCommonManager.convertToBitmap(""));
    assertThrows(IllegalArgumentException.class, () -> TXCommonManager.convertToBitmap("not base64!"));
  }

  @Test
  public void cameraCapturerParamTakesTheKeysGiven() throws Exception {
    // Only the keys given are applied. Mode 2 with 1280x720 is high quality at that size. Mode 3
    // alone is manual, with width and height left at 0. Mode 9 falls back to auto but keeps width
    // 640, and a null object is passed on as null.
    run("V2TX-Pusher initPusher [0]", "V2TX-Pusher getDeviceManager",
        "TX-Device setCameraCapturerParam [{\"mode\": 2, \"width\": 1280, \"height\": 720}]",
        "TX-Device setCameraCapturerParam [{\"mode\": 3}]", "TX-Device setCameraCapturerParam [{\"mode\": 9, \"width\": 640}]",
        "TX-Device setCameraCapturerParam [null]");
    assertEquals(Arrays.asList("setCameraCapturerParam TXCameraResolutionStrategyHighQuality 1280x720",
        "setCameraCapturerParam TXCameraCaptureManual 0x0", "setCameraCapturerParam TXCameraResolutionStrategyAuto 640x0",
        "setCameraCapturerParam null"), logs("TXDeviceManager"));
  }
}
