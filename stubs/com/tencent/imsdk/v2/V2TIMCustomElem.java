// Stand-in for the IM SDK: a custom message's content.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {

  byte[] data;

  public byte[] getData() {
    return data;
  }
}
