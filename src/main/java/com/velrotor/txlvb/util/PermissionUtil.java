package com.velrotor.txlvb.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the camera and microphone that live streaming needs, and answers the listener once.
 */
public class PermissionUtil {

  /** The request code this class asks under; results with any other code are not its own. */
  public static final int REQUEST_CODE = 0x7c01;

  /**
   * Only permissions not yet granted are put in the request.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

  /**
   * volatile, so the double-checked getInstance publishes a fully built instance.
   */
  private static volatile PermissionUtil instance;

  private OnPermissionListener mListener = null;

  private PermissionUtil() {
  }

  public static PermissionUtil getInstance() {
    if (instance == null) {
      synchronized (PermissionUtil.class) {
        if (instance == null) {
          instance = new PermissionUtil();
        }
      }
    }
    return instance;
  }

  /**
   * Answers at once when both are held; else asks the activity for the missing ones and keeps the
   * listener for onRequestPermissionsResult.
   */
  public void requestPermissions(Activity activity, OnPermissionListener listener) {
    List<String> missing = new ArrayList<>();
    for (String permission : PERMISSIONS) {
      // checkSelfPermission and Activity.requestPermissions both need API 23 or later.
      if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    if (missing.isEmpty()) {
      listener.onCompleted(true, "permissions granted");
      return;
    }
    // One listener is kept. A second request before the result replaces the first listener, and
    // the first then never hears back.
    mListener = listener;
    // The result arrives on the activity, and the host must pass it to onRequestPermissionsResult.
    activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
  }

  /**
   * Answers the kept listener once, for this class's request code only: true only when every
   * permission was granted, else a message naming those denied.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != REQUEST_CODE || mListener == null) {
      return;
    }
    OnPermissionListener listener = mListener;
    // Cleared before answering, so a repeated result is ignored and a listener that asks again
    // keeps its new listener.
    mListener = null;
    List<String> denied = new ArrayList<>();
    for (int i = 0; i < permissions.length; i++) {
      // A permission with no matching grant result counts as denied. For example, an interrupted
      // request gives an empty grantResults, so every permission is denied.
      if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
        denied.add(permissions[i]);
      }
    }
    if (denied.isEmpty()) {
      listener.onCompleted(true, "permissions granted");
    } else {
      listener.onCompleted(false, "permissions denied: " + String.join(", ", denied));
    }
  }

  public interface OnPermissionListener {
    void onCompleted(boolean has, String message);
  }
}
