// Stand-in for the IM SDK: what an offline push of a message shows, filled by fastjson or the plug-in's converter.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {

  private String title;
  private String desc;
  private byte[] ext;
  private String iOSSound;
  private String androidOPPOChannelID;
  private boolean ignoreIOSBadge;
  private boolean disablePush;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setExt(byte[] ext) {
    this.ext = ext;
  }

  public void setIOSSound(String iOSSound) {
    this.iOSSound = iOSSound;
  }

  public void setAndroidOPPOChannelID(String androidOPPOChannelID) {
    this.androidOPPOChannelID = androidOPPOChannelID;
  }

  public void setIgnoreIOSBadge(boolean ignoreIOSBadge) {
    this.ignoreIOSBadge = ignoreIOSBadge;
  }

  public void disablePush(boolean disable) {
    this.disablePush = disable;
  }

  public boolean isDisablePush() {
    return disablePush;
  }
}
