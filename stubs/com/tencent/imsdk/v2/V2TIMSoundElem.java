// Stand-in for the IM SDK: a sound message's content.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {

  String path;
  String uuid;
  int dataSize;
  int duration;

  public String getPath() {
    return path;
  }

  public String getUUID() {
    return uuid;
  }

  public int getDataSize() {
    return dataSize;
  }

  public int getDuration() {
    return duration;
  }
}
