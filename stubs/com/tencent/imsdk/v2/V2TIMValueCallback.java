// Stand-in for the IM SDK: the answer to a call that gives a value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {

  void onSuccess(T t);

  void onError(int code, String desc);
}
