// Stand-in for the uni-app host runtime: a JS function handed to a native method.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

  /** Answers once; the JS function is released after it. */
  void invoke(Object data);

  /** Answers and keeps the JS function for later events. */
  void invokeAndKeepAlive(Object data);
}
