// Stand-in for the uni-app host runtime: one page's instance, its context, and the way a view's
// events reach the host.
package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.Map;

public class UniSDKInstance {

  /** What the host does with an event a view fires. */
  public interface EventListener {
    void onEvent(UniComponent<?> component, String type, Map<String, Object> params);
  }

  private final Context mContext;
  private EventListener mEventListener;

  public UniSDKInstance(Context context) {
    mContext = context;
  }

  public Context getContext() {
    return mContext;
  }

  public void setEventListener(EventListener listener) {
    mEventListener = listener;
  }

  public void fireEvent(UniComponent<?> component, String type, Map<String, Object> params) {
    if (mEventListener != null) {
      mEventListener.onEvent(component, type, params);
    }
  }
}
