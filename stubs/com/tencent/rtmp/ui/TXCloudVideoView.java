// Stand-in for the live-streaming SDK: the view a pusher or player renders into. A plain View.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.View;

public class TXCloudVideoView extends View {

  public TXCloudVideoView(Context context) {
    super(context);
  }

  /** Ends the surface; the renderer is not rebuilt, so nothing is held to free. */
  public void onDestroy() {
  }
}
