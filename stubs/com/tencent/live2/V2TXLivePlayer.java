// Stand-in for the live-streaming SDK: the player each player view owns (V2TXLivePlayerImpl).
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {

  void setObserver(V2TXLivePlayerObserver observer);

  int setRenderView(TXCloudVideoView view);

  int startPlay(String url);

  int stopPlay();

  /** 1 while playing, else 0. */
  int isPlaying();

  int pauseVideo();

  int resumeVideo();

  int pauseAudio();

  int resumeAudio();

  int snapshot();

  int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

  int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

  int setPlayoutVolume(int volume);

  int enableVolumeEvaluation(int intervalMs);

  int setCacheParams(float minTime, float maxTime);

  void showDebugView(boolean show);

  int setProperty(String key, Object value);
}
