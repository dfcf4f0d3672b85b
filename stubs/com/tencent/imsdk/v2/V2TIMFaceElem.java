// Stand-in for the IM SDK: a face (sticker) message's content.
package com.tencent.imsdk.v2;

public class V2TIMFaceElem {

  int index;
  byte[] data;

  public int getIndex() {
    return index;
  }

  public byte[] getData() {
    return data;
  }
}
