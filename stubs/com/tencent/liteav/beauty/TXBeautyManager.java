// Stand-in for the live-streaming SDK's beauty filter. Nothing is drawn: each setting is logged
// under this class's name, which is how a run sees what reached the SDK.
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;
import android.util.Log;

public class TXBeautyManager {

  private static final String TAG = "TXBeautyManager";

  private void log(String method, Object value) {
    Log.i(TAG, method + " " + value);
  }

  public void enableSharpnessEnhancement(boolean enable) { log("enableSharpnessEnhancement", enable); }

  public void setBeautyLevel(int level) { log("setBeautyLevel", level); }

  public void setBeautyStyle(int style) { log("setBeautyStyle", style); }

  public void setChinLevel(int level) { log("setChinLevel", level); }

  public void setEyeAngleLevel(int level) { log("setEyeAngleLevel", level); }

  public void setEyeDistanceLevel(int level) { log("setEyeDistanceLevel", level); }

  public void setEyeLightenLevel(int level) { log("setEyeLightenLevel", level); }

  public void setEyeScaleLevel(int level) { log("setEyeScaleLevel", level); }

  public void setFaceBeautyLevel(int level) { log("setFaceBeautyLevel", level); }

  public void setFaceNarrowLevel(int level) { log("setFaceNarrowLevel", level); }

  public void setFaceShortLevel(int level) { log("setFaceShortLevel", level); }

  public void setFaceSlimLevel(int level) { log("setFaceSlimLevel", level); }

  public void setFaceVLevel(int level) { log("setFaceVLevel", level); }

  public void setFilterStrength(float strength) { log("setFilterStrength", strength); }

  /**
   * Only the bitmap's size is logged. The SDK uses the image as a color lookup table for the
   * filter.
   */
  public void setFilter(Bitmap image) {
    log("setFilter", image == null ? null : image.getWidth() + "x" + image.getHeight());
  }

  public void setForeheadLevel(int level) { log("setForeheadLevel", level); }

  public void setGreenScreenFile(String file) { log("setGreenScreenFile", file); }

  public void setLipsThicknessLevel(int level) { log("setLipsThicknessLevel", level); }

  public void setMotionMute(boolean mute) { log("setMotionMute", mute); }

  public void setMotionTmpl(String tmplName) { log("setMotionTmpl", tmplName); }

  public void setMouthShapeLevel(int level) { log("setMouthShapeLevel", level); }

  public void setNosePositionLevel(int level) { log("setNosePositionLevel", level); }

  public void setNoseSlimLevel(int level) { log("setNoseSlimLevel", level); }

  public void setNoseWingLevel(int level) { log("setNoseWingLevel", level); }

  public void setPounchRemoveLevel(int level) { log("setPounchRemoveLevel", level); }

  public void setRuddyLevel(int level) { log("setRuddyLevel", level); }

  public void setSmileLinesRemoveLevel(int level) { log("setSmileLinesRemoveLevel", level); }

  public void setToothWhitenLevel(int level) { log("setToothWhitenLevel", level); }

  public void setWhitenessLevel(int level) { log("setWhitenessLevel", level); }

  public void setWrinkleRemoveLevel(int level) { log("setWrinkleRemoveLevel", level); }
}
