/*
 * Bridges JavaScript calls for music playback and voice effects to the audio effect manager held
 * by TXCommonManager. Every method fetches the manager again and does nothing, or returns -1 or
 * false, while none is stored there. Integer effect codes from JS are turned into SDK enums by the
 * two static converters. Music events reach JS through one callback per music id, tagged by event
 * type.
 */
package com.velrotor.txlvb.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class TXAudioEffectModule extends UniModule {

  /**
   * The manager is read on every call rather than cached, so the module follows whichever manager
   * TXCommonManager currently holds, including null.
   */
  private TXAudioEffectManager getTXAudioEffectManager() {
    return TXCommonManager.getInstance().getAudioEffectManager();
  }

  @UniJSMethod
  public void enableVoiceEarMonitor(boolean enable) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.enableVoiceEarMonitor(enable);
    }
  }

  /**
   * Declared with uiThread false so the value returns to JS synchronously; -1 means no manager was
   * available, not a playback position.
   */
  @UniJSMethod(uiThread = false)
  public long getMusicCurrentPosInMS(int id) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      return txAudioEffectManager.getMusicCurrentPosInMS(id);
    }
    return -1;
  }

  /**
   * Uses the same -1 result as getMusicCurrentPosInMS when no manager is set.
   */
  @UniJSMethod(uiThread = false)
  public long getMusicDurationInMS(String path) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      return txAudioEffectManager.getMusicDurationInMS(path);
    }
    return -1;
  }

  @UniJSMethod
  public void pausePlayMusic(int id) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.pausePlayMusic(id);
    }
  }

  @UniJSMethod
  public void resumePlayMusic(int id) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.resumePlayMusic(id);
    }
  }

  /**
   * pts is the target position in milliseconds and is passed through unchanged.
   */
  @UniJSMethod
  public void seekMusicToPosInMS(int id, int pts) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.seekMusicToPosInMS(id, pts);
    }
  }

  /**
   * Takes no id, so unlike the per-id volume setters it is not scoped to a single music track.
   */
  @UniJSMethod
  public void setAllMusicVolume(int volume) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setAllMusicVolume(volume);
    }
  }

  /**
   * All three playback events go to the same jsCallback as an object with type and data fields;
   * data carries the music id and either errCode or the progress figures.
   */
  @UniJSMethod
  public void setMusicObserver(int id, final UniJSCallback jsCallback) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setMusicObserver(id, new TXAudioEffectManager.TXMusicPlayObserver() {

        @Override
        public void onStart(int id, int errCode) {
          JSONObject data = new JSONObject();
          data.put("id", id);
          data.put("errCode", errCode);
          TXCommonManager.onKeepAliveCallback("onStart", data, jsCallback);
        }

        @Override
        public void onPlayProgress(int id, long curPtsMS, long durationMS) {
          // For example, a track 30 seconds in with a length of 3 minutes reports curPtsMS 30000
          // and durationMS 180000.
          JSONObject data = new JSONObject();
          data.put("id", id);
          data.put("curPtsMS", curPtsMS);
          data.put("durationMS", durationMS);
          TXCommonManager.onKeepAliveCallback("onPlayProgress", data, jsCallback);
        }

        @Override
        public void onComplete(int id, int errCode) {
          JSONObject data = new JSONObject();
          data.put("id", id);
          data.put("errCode", errCode);
          // Unlike onStart and onPlayProgress, which use the keep-alive invoke so the callback can
          // fire again, this uses the plain invoke, making completion the last delivery through
          // this callback.
          TXCommonManager.onCallback("onComplete", data, jsCallback);
        }

      });
    }
  }

  @UniJSMethod
  public void setMusicPitch(int id, float pitch) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setMusicPitch(id, pitch);
    }
  }

  @UniJSMethod
  public void setMusicPlayoutVolume(int id, int volume) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setMusicPlayoutVolume(id, volume);
    }
  }

  @UniJSMethod
  public void setMusicPublishVolume(int id, int volume) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setMusicPublishVolume(id, volume);
    }
  }

  @UniJSMethod
  public void setMusicSpeedRate(int id, float speedRate) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setMusicSpeedRate(id, speedRate);
    }
  }

  @UniJSMethod
  public void setVoiceCaptureVolume(int volume) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setVoiceCaptureVolume(volume);
    }
  }

  @UniJSMethod
  public void setVoiceChangerType(int voiceChangerType) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      // The JS integer goes through convertToTXVoiceChangerType, so an out-of-range code selects
      // type 0 instead of failing.
      txAudioEffectManager.setVoiceChangerType(convertToTXVoiceChangerType(voiceChangerType));
    }
  }

  @UniJSMethod
  public void setVoiceEarMonitorVolume(int volume) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setVoiceEarMonitorVolume(volume);
    }
  }

  @UniJSMethod
  public void setVoicePitch(double pitch) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.setVoicePitch(pitch);
    }
  }

  @UniJSMethod
  public void setVoiceReverbType(int reverbType) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      // The JS integer goes through convertToTXVoiceReverbType, so an unknown code falls back to
      // reverb type 0.
      txAudioEffectManager.setVoiceReverbType(convertToTXVoiceReverbType(reverbType));
    }
  }

  /**
   * fastjson maps the JS object onto AudioMusicParam by field name, so its keys must match that
   * class's fields. The method runs off the UI thread, so JS receives the boolean directly, and
   * false also means that no manager was set.
   */
  @UniJSMethod(uiThread = false)
  public boolean startPlayMusic(JSONObject json) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      return txAudioEffectManager.startPlayMusic(JSON.toJavaObject(json, TXAudioEffectManager.AudioMusicParam.class));
    }
    return false;
  }

  @UniJSMethod
  public void stopPlayMusic(int id) {
    TXAudioEffectManager txAudioEffectManager = getTXAudioEffectManager();
    if (txAudioEffectManager != null) {
      txAudioEffectManager.stopPlayMusic(id);
    }
  }

  /**
   * Maps JS codes 1 to 7 onto the reverb constant with the same number. Any other value, including
   * 0, negatives and 8 or more, falls back to TXLiveVoiceReverbType_0. For example, 3 yields _3
   * and 9 yields _0.
   */
  public static TXAudioEffectManager.TXVoiceReverbType convertToTXVoiceReverbType(int type) {
    if (type == 1) {
      return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_1;
    }
    if (type == 2) {
      return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_2;
    }
    if (type == 3) {
      return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_3;
    }
    if (type == 4) {
      return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_4;
    }
    if (type == 5) {
      return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_5;
    }
    if (type == 6) {
      return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_6;
    }
    if (type == 7) {
      return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_7;
    }
    return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_0;
  }

  /**
   * Uses the same scheme for voice changers over the range 1 to 11. For example, 11 yields
   * TXLiveVoiceChangerType_11, while 12 or -1 yields TXLiveVoiceChangerType_0.
   */
  public static TXAudioEffectManager.TXVoiceChangerType convertToTXVoiceChangerType(int type) {
    if (type == 1) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_1;
    }
    if (type == 2) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_2;
    }
    if (type == 3) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_3;
    }
    if (type == 4) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_4;
    }
    if (type == 5) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_5;
    }
    if (type == 6) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_6;
    }
    if (type == 7) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_7;
    }
    if (type == 8) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_8;
    }
    if (type == 9) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_9;
    }
    if (type == 10) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_10;
    }
    if (type == 11) {
      return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_11;
    }
    return TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0;
  }

}
