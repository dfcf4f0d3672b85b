// Stand-in for the uni-app host runtime: the base of every native view a page places by name.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

public abstract class UniComponent<T extends View> {

  private final UniSDKInstance mInstance;
  private T mHost;

  public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
    mInstance = instance;
  }

  protected abstract T initComponentHostView(Context context);

  /** The host calls this once to make the view. */
  public void createViewImpl() {
    mHost = initComponentHostView(mInstance.getContext());
  }

  public T getHostView() {
    return mHost;
  }

  public void fireEvent(String type) {
    fireEvent(type, null);
  }

  public void fireEvent(String type, Map<String, Object> params) {
    mInstance.fireEvent(this, type, params);
  }

  public void onActivityDestroy() {
  }
}
