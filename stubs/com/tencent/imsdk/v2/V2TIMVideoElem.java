// Stand-in for the IM SDK: a video message's content.
package com.tencent.imsdk.v2;

public class V2TIMVideoElem {

  String videoPath;
  String videoUUID;
  int videoSize;
  int duration;
  String snapshotPath;
  String snapshotUUID;
  int snapshotSize;
  int snapshotWidth;
  int snapshotHeight;

  public String getVideoPath() {
    return videoPath;
  }

  public String getVideoUUID() {
    return videoUUID;
  }

  public int getVideoSize() {
    return videoSize;
  }

  public int getDuration() {
    return duration;
  }

  public String getSnapshotPath() {
    return snapshotPath;
  }

  public String getSnapshotUUID() {
    return snapshotUUID;
  }

  public int getSnapshotSize() {
    return snapshotSize;
  }

  public int getSnapshotWidth() {
    return snapshotWidth;
  }

  public int getSnapshotHeight() {
    return snapshotHeight;
  }
}
