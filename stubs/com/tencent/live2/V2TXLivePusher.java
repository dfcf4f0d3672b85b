// Stand-in for the live-streaming SDK: the pusher the plug-in drives (V2TXLivePusherImpl).
package com.tencent.live2;

import android.graphics.Bitmap;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePusher {

  void setObserver(V2TXLivePusherObserver observer);

  int setRenderView(TXCloudVideoView view);

  int startPush(String url);

  int stopPush();

  /** 1 while pushing, else 0. */
  int isPushing();

  int startCamera(boolean frontCamera);

  int stopCamera();

  int startMicrophone();

  int stopMicrophone();

  int startScreenCapture();

  int stopScreenCapture();

  int startVirtualCamera(Bitmap image);

  int stopVirtualCamera();

  int pauseVideo();

  int resumeVideo();

  int pauseAudio();

  int resumeAudio();

  int snapshot();

  int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

  int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

  int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType);

  int setEncoderMirror(boolean mirror);

  int setWatermark(Bitmap image, float x, float y, float scale);

  int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

  int enableVolumeEvaluation(int intervalMs);

  int setProperty(String key, Object value);

  int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config);

  void showDebugView(boolean show);

  int sendSeiMessage(int payloadType, byte[] data);

  TXBeautyManager getBeautyManager();

  TXAudioEffectManager getAudioEffectManager();

  TXDeviceManager getDeviceManager();

  void release();
}
