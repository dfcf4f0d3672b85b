// Stand-in for the IM SDK: the answer to a call that gives no value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {

  void onSuccess();

  void onError(int code, String desc);
}
