// Stand-in for the uni-app host runtime: the base of every module a page calls by name.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {

  public UniSDKInstance mUniSDKInstance;
  /** The older name of the same instance. */
  public UniSDKInstance mWXSDKInstance;

  /** The host binds the page's instance once, under both names. */
  public void bindInstance(UniSDKInstance instance) {
    mUniSDKInstance = instance;
    mWXSDKInstance = instance;
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }

  public void onActivityDestroy() {
  }
}
