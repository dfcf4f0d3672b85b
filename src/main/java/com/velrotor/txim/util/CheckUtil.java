package com.velrotor.txim.util;

/**
 * The IM plug-in's licence check. No key is issued with this build, so it stays closed: TX-IM
 * initSDK and login answer -1 with msg.
 */
public class CheckUtil {

  /**
   * A compile-time constant, so it is inlined into classes that read it; changing it means
   * recompiling them.
   */
  public static final boolean enable = false;

  public static final String msg = "This IM plug-in is not licensed for this app.";
}
