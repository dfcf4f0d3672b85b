package com.velrotor.txlvb.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Turns the SDK's Bundle and Bitmap values into what JS can take.
 */
public class ConvertUtil {

  /**
   * Each entry of the bundle under its key; null gives null.
   */
  public static JSONObject convertBundle(Bundle bundle) {
    if (bundle == null) {
      return null;
    }
    JSONObject json = new JSONObject();
    for (String key : bundle.keySet()) {
      // Each value goes through JSON.toJSON, so arrays and objects reach JS as JSON structures,
      // not as strings.
      json.put(key, JSON.toJSON(bundle.get(key)));
    }
    return json;
  }

  /**
   * The Base64 of the bitmap's PNG, on one line; null gives null.
   */
  public static String convertBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument of 100 is ignored.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    // NO_WRAP leaves out the line breaks that the default flags add every 76 characters.
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
  }
}
