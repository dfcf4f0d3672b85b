/*
 * Forwards beauty, face-shaping, filter, green-screen and motion-template settings from JavaScript
 * to the beauty manager stored in TXCommonManager. Each method looks the manager up at call time
 * and does nothing when it is null, so settings sent before a manager is stored are lost rather
 * than queued. Values reach the SDK unchanged, with no clamping or conversion here; the filter
 * image is the only argument transformed first, through TXCommonManager.convertToBitmap.
 */
package com.velrotor.txlvb.common;

import com.tencent.liteav.beauty.TXBeautyManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class TXBeautyModule extends UniModule {

  /**
   * Not cached, so a manager that is replaced or cleared in TXCommonManager takes effect on the
   * next call.
   */
  private TXBeautyManager getTXBeautyManager() {
    return TXCommonManager.getInstance().getBeautyManager();
  }

  /**
   * These methods return void and run on the UI thread by default, so JS gets no result and cannot
   * tell whether a manager was present.
   */
  @UniJSMethod
  public void enableSharpnessEnhancement(boolean enable) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.enableSharpnessEnhancement(enable);
    }
  }

  /**
   * level goes straight to the SDK; nothing here checks its range, so out-of-range values are left
   * for the SDK to handle.
   */
  @UniJSMethod
  public void setBeautyLevel(int level) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setBeautyLevel(level);
    }
  }

  /**
   * The style is passed as a raw int, whereas the audio effect module maps its effect codes to
   * enums before use.
   */
  @UniJSMethod
  public void setBeautyStyle(int beautyStyle) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setBeautyStyle(beautyStyle);
    }
  }

  @UniJSMethod
  public void setChinLevel(int chinLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setChinLevel(chinLevel);
    }
  }

  @UniJSMethod
  public void setEyeAngleLevel(int eyeAngleLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setEyeAngleLevel(eyeAngleLevel);
    }
  }

  @UniJSMethod
  public void setEyeDistanceLevel(int eyeDistanceLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setEyeDistanceLevel(eyeDistanceLevel);
    }
  }

  @UniJSMethod
  public void setEyeLightenLevel(int eyeLightenLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setEyeLightenLevel(eyeLightenLevel);
    }
  }

  @UniJSMethod
  public void setEyeScaleLevel(int eyeScaleLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setEyeScaleLevel(eyeScaleLevel);
    }
  }

  @UniJSMethod
  public void setFaceBeautyLevel(int faceBeautyLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setFaceBeautyLevel(faceBeautyLevel);
    }
  }

  @UniJSMethod
  public void setFaceNarrowLevel(int faceNarrowLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setFaceNarrowLevel(faceNarrowLevel);
    }
  }

  @UniJSMethod
  public void setFaceShortLevel(int faceShortLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setFaceShortLevel(faceShortLevel);
    }
  }

  @UniJSMethod
  public void setFaceSlimLevel(int faceSlimLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setFaceSlimLevel(faceSlimLevel);
    }
  }

  @UniJSMethod
  public void setFaceVLevel(int faceVLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setFaceVLevel(faceVLevel);
    }
  }

  /**
   * strength is a float, unlike the integer levels of the other setters, and is likewise forwarded
   * without limits.
   */
  @UniJSMethod
  public void setFilterStrength(float strength) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setFilterStrength(strength);
    }
  }

  /**
   * image may be a file path ending in .png, .jpg or .jpeg in any letter case, or Base64 image
   * data. An empty string gives a null bitmap, which is still passed on to the SDK, and data that
   * cannot be decoded can also yield null.
   */
  @UniJSMethod
  public void setFilter(String image) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setFilter(TXCommonManager.convertToBitmap(image));
    }
  }

  @UniJSMethod
  public void setForeheadLevel(int foreheadLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setForeheadLevel(foreheadLevel);
    }
  }

  /**
   * file is handed to the SDK as given; unlike setFilter, nothing is decoded here.
   */
  @UniJSMethod
  public void setGreenScreenFile(String file) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setGreenScreenFile(file);
    }
  }

  @UniJSMethod
  public void setLipsThicknessLevel(int lipsThicknessLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setLipsThicknessLevel(lipsThicknessLevel);
    }
  }

  /**
   * Only the mute flag is forwarded; this code does not touch the template chosen through
   * setMotionTmpl.
   */
  @UniJSMethod
  public void setMotionMute(boolean isMute) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setMotionMute(isMute);
    }
  }

  /**
   * tmplName is forwarded as a plain string, with no check that such a template exists.
   */
  @UniJSMethod
  public void setMotionTmpl(String tmplName) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setMotionTmpl(tmplName);
    }
  }

  @UniJSMethod
  public void setMouthShapeLevel(int mouthShapeLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setMouthShapeLevel(mouthShapeLevel);
    }
  }

  @UniJSMethod
  public void setNosePositionLevel(int nosePositionLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setNosePositionLevel(nosePositionLevel);
    }
  }

  @UniJSMethod
  public void setNoseSlimLevel(int noseSlimLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setNoseSlimLevel(noseSlimLevel);
    }
  }

  @UniJSMethod
  public void setNoseWingLevel(int noseWingLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setNoseWingLevel(noseWingLevel);
    }
  }

  @UniJSMethod
  public void setPounchRemoveLevel(int pounchRemoveLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setPounchRemoveLevel(pounchRemoveLevel);
    }
  }

  @UniJSMethod
  public void setRuddyLevel(int ruddyLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setRuddyLevel(ruddyLevel);
    }
  }

  @UniJSMethod
  public void setSmileLinesRemoveLevel(int smileLinesRemoveLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setSmileLinesRemoveLevel(smileLinesRemoveLevel);
    }
  }

  @UniJSMethod
  public void setToothWhitenLevel(int toothWhitenLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setToothWhitenLevel(toothWhitenLevel);
    }
  }

  @UniJSMethod
  public void setWhitenessLevel(int whitenessLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setWhitenessLevel(whitenessLevel);
    }
  }

  /**
   * Like every other setter, this does nothing while no beauty manager is stored.
   */
  @UniJSMethod
  public void setWrinkleRemoveLevel(int wrinkleRemoveLevel) {
    TXBeautyManager txBeautyManager = getTXBeautyManager();
    if (txBeautyManager != null) {
      txBeautyManager.setWrinkleRemoveLevel(wrinkleRemoveLevel);
    }
  }

}
