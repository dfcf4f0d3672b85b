// Stand-in for the live-streaming SDK's music and voice effects. No sound is played: it keeps
// each music by id with its position, reads a WAV file's length from its header, tells the
// music's observer what happened, and logs each sound setting under this class's name.
package com.tencent.liteav.audio;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {

  private static final String TAG = "TXAudioEffectManager";

  private final Map<Integer, TXMusicPlayObserver> mObservers = new HashMap<>();
  /** Music playing, by id: its path and position. */
  private final Map<Integer, Music> mMusics = new HashMap<>();
  private int mVoiceCaptureVolume = 100;

  private static class Music {
    final String path;
    long position;

    Music(String path) {
      this.path = path;
    }
  }

  private void log(String method, Object... args) {
    StringBuilder line = new StringBuilder(method);
    for (Object arg : args) {
      line.append(' ').append(arg);
    }
    Log.i(TAG, line.toString());
  }

  /** The capture volume set, which the pusher reports as the microphone's volume. */
  public int getVoiceCaptureVolume() {
    return mVoiceCaptureVolume;
  }

  public void enableVoiceEarMonitor(boolean enable) { log("enableVoiceEarMonitor", enable); }

  public void setVoiceEarMonitorVolume(int volume) { log("setVoiceEarMonitorVolume", volume); }

  public void setVoiceCaptureVolume(int volume) {
    mVoiceCaptureVolume = volume;
    log("setVoiceCaptureVolume", volume);
  }

  public void setVoicePitch(double pitch) { log("setVoicePitch", pitch); }

  public void setVoiceChangerType(TXVoiceChangerType type) { log("setVoiceChangerType", type); }

  public void setVoiceReverbType(TXVoiceReverbType type) { log("setVoiceReverbType", type); }

  public void setAllMusicVolume(int volume) { log("setAllMusicVolume", volume); }

  public void setMusicPitch(int id, float pitch) { log("setMusicPitch", id, pitch); }

  public void setMusicPlayoutVolume(int id, int volume) { log("setMusicPlayoutVolume", id, volume); }

  public void setMusicPublishVolume(int id, int volume) { log("setMusicPublishVolume", id, volume); }

  public void setMusicSpeedRate(int id, float speedRate) { log("setMusicSpeedRate", id, speedRate); }

  public void setMusicObserver(int id, TXMusicPlayObserver observer) {
    mObservers.put(id, observer);
  }

  /** false without a path; else true, and onStart tells whether the file could be played. */
  public boolean startPlayMusic(AudioMusicParam param) {
    if (param == null || param.path == null || param.path.isEmpty()) {
      return false;
    }
    TXMusicPlayObserver observer = mObservers.get(param.id);
    if (!new File(param.path).isFile()) {
      if (observer != null) {
        observer.onStart(param.id, -1);
      }
      return true;
    }
    // Only the path is kept: no sound plays and the position never moves with time, unlike the
    // SDK, whose position advances while the music plays.
    mMusics.put(param.id, new Music(param.path));
    log("startPlayMusic", param.id, param.path);
    if (observer != null) {
      observer.onStart(param.id, 0);
    }
    return true;
  }

  public void pausePlayMusic(int id) {
    if (mMusics.containsKey(id)) {
      log("pausePlayMusic", id);
    }
  }

  public void resumePlayMusic(int id) {
    if (mMusics.containsKey(id)) {
      log("resumePlayMusic", id);
    }
  }

  public void stopPlayMusic(int id) {
    if (mMusics.remove(id) != null) {
      TXMusicPlayObserver observer = mObservers.get(id);
      if (observer != null) {
        observer.onComplete(id, 0);
      }
    }
  }

  /** Moves a playing music to pts, kept within its length where that is known. */
  public void seekMusicToPosInMS(int id, int pts) {
    Music music = mMusics.get(id);
    if (music == null) {
      return;
    }
    long duration = getMusicDurationInMS(music.path);
    music.position = Math.max(0, duration >= 0 ? Math.min(pts, duration) : pts);
    TXMusicPlayObserver observer = mObservers.get(id);
    if (observer != null) {
      // onPlayProgress comes only after a seek in this stub; the SDK sends it again and again
      // while the music plays.
      observer.onPlayProgress(id, music.position, duration);
    }
  }

  /** -1 for an id that is not playing. */
  public long getMusicCurrentPosInMS(int id) {
    Music music = mMusics.get(id);
    return music == null ? -1 : music.position;
  }

  /** The length of a WAV file from its header; -1 for any other file, or none. */
  public long getMusicDurationInMS(String path) {
    // Only WAV is read here; the SDK also gives the length of compressed files such as MP3.
    if (path == null) {
      return -1;
    }
    try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
      byte[] head = new byte[12];
      file.readFully(head);
      if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
        return -1;
      }
      long byteRate = -1;
      byte[] chunk = new byte[8];
      while (file.read(chunk) == 8) {
        String id = new String(chunk, 0, 4, "US-ASCII");
        long size = (chunk[4] & 0xffL) | (chunk[5] & 0xffL) << 8 | (chunk[6] & 0xffL) << 16 | (chunk[7] & 0xffL) << 24;
        if (id.equals("data")) {
          return byteRate > 0 ? size * 1000 / byteRate : -1;
        }
        if (id.equals("fmt ") && size >= 12) {
          byte[] fmt = new byte[12];
          file.readFully(fmt);
          byteRate = (fmt[8] & 0xffL) | (fmt[9] & 0xffL) << 8 | (fmt[10] & 0xffL) << 16 | (fmt[11] & 0xffL) << 24;
          size -= 12;
        }
        file.seek(file.getFilePointer() + size + (size & 1));
      }
    } catch (IOException e) {
      return -1;
    }
    return -1;
  }

  /** fastjson fills it from {"id": 1, "path": "..."}. */
  public static class AudioMusicParam {
    public int id;
    public String path;
  }

  public interface TXMusicPlayObserver {
    void onStart(int id, int errCode);

    void onPlayProgress(int id, long curPtsMS, long durationMS);

    void onComplete(int id, int errCode);
  }

  public enum TXVoiceReverbType {
    TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2, TXLiveVoiceReverbType_3,
    TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5, TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7
  }

  public enum TXVoiceChangerType {
    TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2, TXLiveVoiceChangerType_3,
    TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5, TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7,
    TXLiveVoiceChangerType_8, TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
  }
}
