// Stand-in for the IM SDK: a text message's content.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {

  String text;

  public String getText() {
    return text;
  }
}
