// Stand-in for the IM SDK: a file message's content.
package com.tencent.imsdk.v2;

public class V2TIMFileElem {

  String path;
  String uuid;
  String fileName;
  int fileSize;

  public String getPath() {
    return path;
  }

  public String getUUID() {
    return uuid;
  }

  public String getFileName() {
    return fileName;
  }

  public int getFileSize() {
    return fileSize;
  }
}
