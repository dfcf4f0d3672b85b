// Stand-in for the live-streaming SDK's pusher. Nothing is captured, encoded or sent: it keeps the
// capture and push state the plug-in's calls set, fires the events those calls would give, and
// logs each picture and sound setting under this class's name. The URLs it pushes are what the
// stand-in players in this process can play.
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call is answered at once, and its callbacks fire synchronously before it returns, where the
 * real SDK connects over the network and reports as that goes on. The static map of pushed URLs is
 * the only way players find a pusher. An entry lasts from a successful startPush until stopPush or
 * release.
 */
public class V2TXLivePusherImpl implements V2TXLivePusher {

  private static final String TAG = "V2TXLivePusherImpl";
  static final int ERR_FAILED = -1;
  static final int ERR_INVALID_PARAMETER = -2;
  static final int ERR_REFUSED = -3;
  static final int WARNING_NO_CAPTURE = 1101;

  /** The URLs being pushed in this process, each with its pusher. */
  private static final Map<String, V2TXLivePusherImpl> PUSHING = new HashMap<>();

  private final V2TXLiveDef.V2TXLiveMode mMode;
  private final TXBeautyManager mBeautyManager = new TXBeautyManager();
  private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();
  private final TXDeviceManager mDeviceManager = new TXDeviceManager();
  final List<V2TXLivePlayerImpl> mPlayers = new ArrayList<>();
  private V2TXLivePusherObserver mObserver = new V2TXLivePusherObserver() {};
  private String mUrl = null;
  private boolean mCamera = false;
  private boolean mMicrophone = false;
  private boolean mScreen = false;
  private boolean mVirtualCamera = false;
  private boolean mVideoPaused = false;
  private boolean mAudioPaused = false;
  V2TXLiveDef.V2TXLiveVideoEncoderParam mVideoParam =
      new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);

  public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
    mMode = mode;
  }

  static V2TXLivePusherImpl pushing(String url) {
    return PUSHING.get(url);
  }

  private void log(String method, Object... args) {
    logAs(TAG, method, args);
  }

  /** One log line: the method and its arguments, under the stand-in's name. */
  static void logAs(String tag, String method, Object... args) {
    StringBuilder line = new StringBuilder(method);
    for (Object arg : args) {
      line.append(' ').append(arg);
    }
    Log.i(tag, line.toString());
  }

  private boolean hasVideo() {
    return mCamera || mScreen || mVirtualCamera;
  }

  /** The encoder's width and height, turned to the resolution mode. */
  int[] encoderSize() {
    V2TXLiveDef.V2TXLiveVideoResolution resolution = mVideoParam.videoResolution;
    boolean landscape = mVideoParam.videoResolutionMode == V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
    return landscape ? new int[] {resolution.width, resolution.height} : new int[] {resolution.height, resolution.width};
  }

  private void reportStatistics() {
    V2TXLiveDef.V2TXLivePusherStatistics statistics = new V2TXLiveDef.V2TXLivePusherStatistics();
    int[] size = encoderSize();
    statistics.width = size[0];
    statistics.height = size[1];
    statistics.fps = hasVideo() && !mVideoPaused ? mVideoParam.videoFps : 0;
    statistics.videoBitrate = hasVideo() && !mVideoPaused ? mVideoParam.videoBitrate : 0;
    // The audio bitrate is a fixed 64 rather than a measured one. This report goes out only when
    // pushing starts or the video quality changes, not periodically as in the real SDK.
    statistics.audioBitrate = mMicrophone && !mAudioPaused ? 64 : 0;
    mObserver.onStatisticsUpdate(statistics);
  }

  @Override
  public void setObserver(V2TXLivePusherObserver observer) {
    mObserver = observer != null ? observer : new V2TXLivePusherObserver() {};
  }

  @Override
  public int setRenderView(TXCloudVideoView view) {
    log("setRenderView", view);
    return 0;
  }

  /** RTMP pushes rtmp:// URLs and RTC trtc:// ones; any other URL is refused with onError. */
  @Override
  public int startPush(String url) {
    String scheme = mMode == V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC ? "trtc://" : "rtmp://";
    if (url == null || !url.startsWith(scheme) || url.length() == scheme.length()) {
      mObserver.onError(ERR_INVALID_PARAMETER, "this pusher pushes " + scheme + " URLs only", null);
      return ERR_INVALID_PARAMETER;
    }
    if (mUrl != null || PUSHING.containsKey(url)) {
      return ERR_REFUSED;
    }
    if (!hasVideo() && !mMicrophone) {
      mObserver.onWarning(WARNING_NO_CAPTURE, "pushing with neither camera nor microphone", null);
    }
    mUrl = url;
    PUSHING.put(url, this);
    Bundle extraInfo = new Bundle();
    extraInfo.putString("url", url);
    mObserver.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting, "connecting", extraInfo);
    mObserver.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "connected", extraInfo);
    reportStatistics();
    return 0;
  }

  /** Its players lose the stream and wait for it again. */
  @Override
  public int stopPush() {
    if (mUrl == null) {
      return ERR_FAILED;
    }
    PUSHING.remove(mUrl);
    mUrl = null;
    mObserver.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected, "disconnected", null);
    for (V2TXLivePlayerImpl player : new ArrayList<>(mPlayers)) {
      player.onStreamLost();
    }
    mPlayers.clear();
    return 0;
  }

  @Override
  public int isPushing() {
    return mUrl != null ? 1 : 0;
  }

  @Override
  public int startCamera(boolean frontCamera) {
    mCamera = true;
    mDeviceManager.switchCamera(frontCamera);
    // The first-frame event fires at once with no camera opened, whereas the real pusher fires it
    // only after the camera delivers a frame.
    mObserver.onCaptureFirstVideoFrame();
    return 0;
  }

  @Override
  public int stopCamera() {
    mCamera = false;
    return 0;
  }

  @Override
  public int startMicrophone() {
    mMicrophone = true;
    mObserver.onCaptureFirstAudioFrame();
    return 0;
  }

  @Override
  public int stopMicrophone() {
    mMicrophone = false;
    return 0;
  }

  @Override
  public int startScreenCapture() {
    mScreen = true;
    mObserver.onScreenCaptureStarted();
    return 0;
  }

  @Override
  public int stopScreenCapture() {
    if (mScreen) {
      mScreen = false;
      mObserver.onScreenCaptureStopped(0);
    }
    return 0;
  }

  @Override
  public int startVirtualCamera(Bitmap image) {
    if (image == null) {
      return ERR_INVALID_PARAMETER;
    }
    mVirtualCamera = true;
    log("startVirtualCamera", image.getWidth() + "x" + image.getHeight());
    return 0;
  }

  @Override
  public int stopVirtualCamera() {
    mVirtualCamera = false;
    return 0;
  }

  @Override
  public int pauseVideo() {
    mVideoPaused = true;
    return 0;
  }

  @Override
  public int resumeVideo() {
    mVideoPaused = false;
    return 0;
  }

  @Override
  public int pauseAudio() {
    mAudioPaused = true;
    return 0;
  }

  @Override
  public int resumeAudio() {
    mAudioPaused = false;
    return 0;
  }

  /** A frame of the encoder's size, while video is captured. */
  @Override
  public int snapshot() {
    if (!hasVideo()) {
      return ERR_FAILED;
    }
    int[] size = encoderSize();
    // The snapshot is a new blank bitmap of the encoder's size, whereas the real pusher returns a
    // captured frame.
    mObserver.onSnapshotComplete(Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
    return 0;
  }

  @Override
  public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
    if (param == null || param.videoResolution == null) {
      return ERR_INVALID_PARAMETER;
    }
    mVideoParam = param;
    log("setVideoQuality", param);
    if (mUrl != null) {
      reportStatistics();
    }
    return 0;
  }

  @Override
  public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
    log("setRenderRotation", rotation);
    return 0;
  }

  @Override
  public int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType) {
    log("setRenderMirror", mirrorType);
    return 0;
  }

  @Override
  public int setEncoderMirror(boolean mirror) {
    log("setEncoderMirror", mirror);
    return 0;
  }

  @Override
  public int setWatermark(Bitmap image, float x, float y, float scale) {
    if (image == null) {
      return ERR_INVALID_PARAMETER;
    }
    log("setWatermark", image.getWidth() + "x" + image.getHeight(), x, y, scale);
    return 0;
  }

  @Override
  public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
    log("setAudioQuality", quality);
    return 0;
  }

  /** One volume report at once while the microphone captures: the capture volume set. */
  @Override
  public int enableVolumeEvaluation(int intervalMs) {
    if (intervalMs > 0 && mMicrophone) {
      mObserver.onMicrophoneVolumeUpdate(mAudioPaused ? 0 : mAudioEffectManager.getVoiceCaptureVolume());
    }
    return 0;
  }

  @Override
  public int setProperty(String key, Object value) {
    if (key == null || key.isEmpty()) {
      return ERR_INVALID_PARAMETER;
    }
    log("setProperty", key, value);
    return 0;
  }

  /** Mixing needs a stream: the answer is 0 while pushing, else a failure. */
  @Override
  public int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config) {
    // No mixing is set up here: the answer reflects only whether a URL is being pushed, while the
    // real SDK sends the layout to its servers.
    log("setMixTranscodingConfig", config);
    int code = mUrl != null ? 0 : ERR_REFUSED;
    mObserver.onSetMixTranscodingConfig(code, code == 0 ? "ok" : "not pushing");
    return code;
  }

  @Override
  public void showDebugView(boolean show) {
    log("showDebugView", show);
  }

  /** Reaches the players of this stream. */
  @Override
  public int sendSeiMessage(int payloadType, byte[] data) {
    if (data == null) {
      return ERR_INVALID_PARAMETER;
    }
    if (mUrl == null) {
      return ERR_REFUSED;
    }
    for (V2TXLivePlayerImpl player : new ArrayList<>(mPlayers)) {
      player.onSeiMessage(payloadType, data);
    }
    return 0;
  }

  @Override
  public TXBeautyManager getBeautyManager() {
    return mBeautyManager;
  }

  @Override
  public TXAudioEffectManager getAudioEffectManager() {
    return mAudioEffectManager;
  }

  @Override
  public TXDeviceManager getDeviceManager() {
    return mDeviceManager;
  }

  @Override
  public void release() {
    stopPush();
    mCamera = false;
    mMicrophone = false;
    mScreen = false;
    mVirtualCamera = false;
    mObserver = new V2TXLivePusherObserver() {};
  }
}
