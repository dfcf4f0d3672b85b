// Stand-in for the live-streaming SDK's camera and audio-route control. It keeps the stand-in
// camera's side, focus, zoom and torch, and logs each setting under this class's name.
package com.tencent.liteav.device;

import android.util.Log;

public class TXDeviceManager {

  private static final String TAG = "TXDeviceManager";
  /** The stand-in camera's own greatest zoom. */
  private static final float MAX_ZOOM = 5.0f;

  private boolean mFront = true;
  private boolean mAutoFocus = true;

  public int switchCamera(boolean isFront) {
    mFront = isFront;
    Log.i(TAG, "switchCamera " + isFront);
    return 0;
  }

  public boolean isFrontCamera() {
    return mFront;
  }

  public boolean isAutoFocusEnabled() {
    return mAutoFocus;
  }

  public int enableCameraAutoFocus(boolean enable) {
    mAutoFocus = enable;
    Log.i(TAG, "enableCameraAutoFocus " + enable);
    return 0;
  }

  public int setCameraFocusPosition(int x, int y) {
    if (x < 0 || y < 0) {
      return -2;
    }
    Log.i(TAG, "setCameraFocusPosition " + x + " " + y);
    return 0;
  }

  /** A front camera has no torch. */
  public boolean enableCameraTorch(boolean enable) {
    if (mFront) {
      return false;
    }
    Log.i(TAG, "enableCameraTorch " + enable);
    return true;
  }

  /**
   * This stub always gives 5, where the SDK reports the current camera's own limit.
   */
  public float getCameraZoomMaxRatio() {
    return MAX_ZOOM;
  }

  public int setCameraZoomRatio(float ratio) {
    if (ratio < 1 || ratio > MAX_ZOOM) {
      return -2;
    }
    Log.i(TAG, "setCameraZoomRatio " + ratio);
    return 0;
  }

  public int setAudioRoute(TXAudioRoute route) {
    if (route == null) {
      return -2;
    }
    Log.i(TAG, "setAudioRoute " + route);
    return 0;
  }

  public void setCameraCapturerParam(TXCameraCaptureParam param) {
    Log.i(TAG, "setCameraCapturerParam " + (param == null ? null : param.mode + " " + param.width + "x" + param.height));
  }

  public enum TXAudioRoute {
    TXAudioRouteSpeakerphone,
    TXAudioRouteEarpiece
  }

  public enum TXCameraCaptureMode {
    TXCameraResolutionStrategyAuto,
    TXCameraResolutionStrategyPerformance,
    TXCameraResolutionStrategyHighQuality,
    TXCameraCaptureManual
  }

  public static class TXCameraCaptureParam {
    public TXCameraCaptureMode mode = TXCameraCaptureMode.TXCameraResolutionStrategyAuto;
    public int width;
    public int height;
  }
}
