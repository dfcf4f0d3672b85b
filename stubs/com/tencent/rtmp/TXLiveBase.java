// Stand-in for the live-streaming SDK: keeps the licence it is given. The licence server behind
// it is a stand-in too and always refuses, so no licence is ever reported valid.
package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class TXLiveBase {

  private static final String TAG = "TXLiveBase";
  private static final TXLiveBase INSTANCE = new TXLiveBase();

  private String mUrl;
  private String mKey;

  public static TXLiveBase getInstance() {
    return INSTANCE;
  }

  public void setLicence(Context context, String url, String key) {
    mUrl = url;
    mKey = key;
    Log.i(TAG, "setLicence " + url);
  }

  /** What the licence server answered for the licence set; empty before setLicence. */
  public String getLicenceInfo(Context context) {
    if (mUrl == null || mUrl.isEmpty() || mKey == null || mKey.isEmpty()) {
      return "";
    }
    JSONObject info = new JSONObject();
    info.put("url", mUrl);
    info.put("valid", false);
    info.put("error", "the licence server refused this licence");
    return info.toJSONString();
  }
}
