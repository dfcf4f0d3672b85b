// Stand-in for the live-streaming SDK's player. Nothing is fetched or decoded: a URL plays when a
// stand-in pusher in this process is pushing it, and the player fires the events that stream
// would give. Each picture and sound setting is logged under this class's name.
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Every callback fires synchronously inside the call that causes it, so the observer hears
 * connect, loading, playing, resolution and statistics before startPlay returns. The real player
 * reports these later, as the network stream arrives. Statistics go out only once, at start,
 * rather than periodically.
 */
public class V2TXLivePlayerImpl implements V2TXLivePlayer {

  private static final String TAG = "V2TXLivePlayerImpl";
  static final int ERR_STREAM_NOT_FOUND = -4;
  static final int WARNING_STREAM_LOST = 2101;

  private V2TXLivePlayerObserver mObserver = new V2TXLivePlayerObserver() {};
  /** The pusher whose stream plays, or null. */
  private V2TXLivePusherImpl mSource = null;
  private boolean mPlaying = false;
  private boolean mVideoPaused = false;
  private boolean mAudioPaused = false;
  private int mVolume = 100;

  public V2TXLivePlayerImpl(Context context) {
  }

  private void log(String method, Object... args) {
    V2TXLivePusherImpl.logAs(TAG, method, args);
  }

  /** The pusher stopped: the player keeps waiting for the stream. */
  void onStreamLost() {
    mSource = null;
    mObserver.onWarning(this, WARNING_STREAM_LOST, "the stream stopped", null);
    mObserver.onVideoLoading(this, null);
    mObserver.onAudioLoading(this, null);
  }

  void onSeiMessage(int payloadType, byte[] data) {
    mObserver.onReceiveSeiMessage(this, payloadType, data);
  }

  @Override
  public void setObserver(V2TXLivePlayerObserver observer) {
    mObserver = observer != null ? observer : new V2TXLivePlayerObserver() {};
  }

  @Override
  public int setRenderView(TXCloudVideoView view) {
    // The view is only logged and nothing is drawn into it, unlike the real player, which renders
    // the stream there.
    log("setRenderView", view);
    return 0;
  }

  @Override
  public int startPlay(String url) {
    if (url == null || url.isEmpty()) {
      return -2;
    }
    stopPlay();
    V2TXLivePusherImpl source = V2TXLivePusherImpl.pushing(url);
    if (source == null) {
      mObserver.onError(this, ERR_STREAM_NOT_FOUND, "stream not found: " + url, null);
      return ERR_STREAM_NOT_FOUND;
    }
    mSource = source;
    mPlaying = true;
    source.mPlayers.add(this);
    Bundle extraInfo = new Bundle();
    extraInfo.putString("url", url);
    int[] size = source.encoderSize();
    mObserver.onConnected(this, extraInfo);
    mObserver.onVideoLoading(this, null);
    mObserver.onVideoPlaying(this, true, null);
    mObserver.onAudioPlaying(this, true, null);
    mObserver.onVideoResolutionChanged(this, size[0], size[1]);
    V2TXLiveDef.V2TXLivePlayerStatistics statistics = new V2TXLiveDef.V2TXLivePlayerStatistics();
    statistics.width = size[0];
    statistics.height = size[1];
    statistics.fps = source.mVideoParam.videoFps;
    statistics.videoBitrate = source.mVideoParam.videoBitrate;
    mObserver.onStatisticsUpdate(this, statistics);
    return 0;
  }

  @Override
  public int stopPlay() {
    if (mSource != null) {
      mSource.mPlayers.remove(this);
      mSource = null;
    }
    mPlaying = false;
    return 0;
  }

  @Override
  public int isPlaying() {
    return mPlaying ? 1 : 0;
  }

  @Override
  public int pauseVideo() {
    if (!mPlaying) {
      return -1;
    }
    mVideoPaused = true;
    return 0;
  }

  @Override
  public int resumeVideo() {
    if (!mPlaying) {
      return -1;
    }
    if (mVideoPaused && mSource != null) {
      mObserver.onVideoPlaying(this, false, null);
    }
    mVideoPaused = false;
    return 0;
  }

  @Override
  public int pauseAudio() {
    if (!mPlaying) {
      return -1;
    }
    mAudioPaused = true;
    return 0;
  }

  @Override
  public int resumeAudio() {
    if (!mPlaying) {
      return -1;
    }
    if (mAudioPaused && mSource != null) {
      mObserver.onAudioPlaying(this, false, null);
    }
    mAudioPaused = false;
    return 0;
  }

  /** A frame of the stream's size, while a stream plays. */
  @Override
  public int snapshot() {
    if (mSource == null) {
      return -1;
    }
    int[] size = mSource.encoderSize();
    // The snapshot is a new blank bitmap of the stream's size, whereas the real player hands back
    // a captured video frame.
    mObserver.onSnapshotComplete(this, Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
    return 0;
  }

  @Override
  public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
    log("setRenderRotation", rotation);
    return 0;
  }

  @Override
  public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
    log("setRenderFillMode", mode);
    return 0;
  }

  @Override
  public int setPlayoutVolume(int volume) {
    mVolume = volume;
    log("setPlayoutVolume", volume);
    return 0;
  }

  /** One volume report at once while a stream plays: the playout volume, 0 when muted. */
  @Override
  public int enableVolumeEvaluation(int intervalMs) {
    if (intervalMs > 0 && mSource != null) {
      mObserver.onPlayoutVolumeUpdate(this, mAudioPaused ? 0 : mVolume);
    }
    return 0;
  }

  @Override
  public int setCacheParams(float minTime, float maxTime) {
    if (minTime < 0 || maxTime < minTime) {
      return -2;
    }
    log("setCacheParams", minTime, maxTime);
    return 0;
  }

  @Override
  public void showDebugView(boolean show) {
    log("showDebugView", show);
  }

  @Override
  public int setProperty(String key, Object value) {
    if (key == null || key.isEmpty()) {
      return -2;
    }
    log("setProperty", key, value);
    return 0;
  }
}
