// Stand-in for the live-streaming SDK: the values and settings the plug-in hands to it.
package com.tencent.live2;

public class V2TXLiveDef {

  public enum V2TXLiveMode { TXLiveMode_RTMP, TXLiveMode_RTC }

  public enum V2TXLivePushStatus {
    V2TXLivePushStatusDisconnected, V2TXLivePushStatusConnecting,
    V2TXLivePushStatusConnectSuccess, V2TXLivePushStatusReconnecting
  }

  public enum V2TXLiveRotation { V2TXLiveRotation0, V2TXLiveRotation90, V2TXLiveRotation180, V2TXLiveRotation270 }

  public enum V2TXLiveMirrorType { V2TXLiveMirrorTypeAuto, V2TXLiveMirrorTypeEnable, V2TXLiveMirrorTypeDisable }

  public enum V2TXLiveFillMode { V2TXLiveFillModeFill, V2TXLiveFillModeFit }

  public enum V2TXLiveAudioQuality { V2TXLiveAudioQualitySpeech, V2TXLiveAudioQualityDefault, V2TXLiveAudioQualityMusic }

  public enum V2TXLiveVideoResolutionMode { V2TXLiveVideoResolutionModeLandscape, V2TXLiveVideoResolutionModePortrait }

  /** Each resolution with its width and height, the longer side first. */
  public enum V2TXLiveVideoResolution {
    V2TXLiveVideoResolution160x160(160, 160), V2TXLiveVideoResolution270x270(270, 270),
    V2TXLiveVideoResolution480x480(480, 480), V2TXLiveVideoResolution320x240(320, 240),
    V2TXLiveVideoResolution480x360(480, 360), V2TXLiveVideoResolution640x480(640, 480),
    V2TXLiveVideoResolution320x180(320, 180), V2TXLiveVideoResolution480x270(480, 270),
    V2TXLiveVideoResolution640x360(640, 360), V2TXLiveVideoResolution960x540(960, 540),
    V2TXLiveVideoResolution1280x720(1280, 720), V2TXLiveVideoResolution1920x1080(1920, 1080);

    public final int width;
    public final int height;

    V2TXLiveVideoResolution(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  public static class V2TXLiveVideoEncoderParam {
    public V2TXLiveVideoResolution videoResolution;
    public V2TXLiveVideoResolutionMode videoResolutionMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
    public int videoFps = 15;
    public int videoBitrate;
    public int minVideoBitrate;

    /** The bitrates follow the resolution: about 1200 kbps at 960x540. */
    public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution resolution) {
      videoResolution = resolution;
      videoBitrate = resolution.width * resolution.height / 432;
      minVideoBitrate = videoBitrate * 2 / 3;
    }

    @Override
    public String toString() {
      return videoResolution + " " + videoResolutionMode + " " + videoFps + "fps " + videoBitrate + "/" + minVideoBitrate + "kbps";
    }
  }

  /** Filled by fastjson from the page's JSON. */
  public static class V2TXLiveTranscodingConfig {
    /**
     * This stub has no list of mixed streams and no audio settings, which the SDK's config
     * carries.
     */
    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
    public int videoFramerate = 15;
    public int backgroundColor;
    public String outputStreamId;

    @Override
    public String toString() {
      return videoWidth + "x" + videoHeight + " " + videoFramerate + "fps " + videoBitrate + "kbps bg " + backgroundColor
          + " out " + outputStreamId;
    }
  }

  /** One frame for custom processing; the stand-in renders none. */
  public static class V2TXLiveVideoFrame {
  }

  public static class V2TXLivePusherStatistics {
    public int width;
    public int height;
    public int fps;
    public int videoBitrate;
    public int audioBitrate;
  }

  public static class V2TXLivePlayerStatistics {
    public int width;
    public int height;
    public int fps;
    public int videoBitrate;
    public int audioBitrate;
  }
}
