// Stand-in for the uni-app host runtime: the hooks a plug-in's hooksClass gets at start.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {

  void onCreate(Application application);

  void onSubProcessCreate(Application application);
}
