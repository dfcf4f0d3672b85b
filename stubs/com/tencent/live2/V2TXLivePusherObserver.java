// Stand-in for the live-streaming SDK: what a pusher tells its observer. Each event does nothing
// unless overridden.
package com.tencent.live2;

import android.graphics.Bitmap;
import android.os.Bundle;

public abstract class V2TXLivePusherObserver {

  public void onError(int code, String msg, Bundle extraInfo) {}

  public void onWarning(int code, String msg, Bundle extraInfo) {}

  public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {}

  public void onSnapshotComplete(Bitmap image) {}

  public int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame srcFrame, V2TXLiveDef.V2TXLiveVideoFrame dstFrame) {
    return 0;
  }

  public void onGLContextCreated() {}

  public void onGLContextDestroyed() {}

  public void onCaptureFirstVideoFrame() {}

  public void onCaptureFirstAudioFrame() {}

  public void onMicrophoneVolumeUpdate(int volume) {}

  public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {}

  public void onSetMixTranscodingConfig(int code, String msg) {}

  public void onScreenCaptureStarted() {}

  public void onScreenCaptureStopped(int reason) {}
}
