package com.velrotor;

import static org.junit.Assert.fail;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.velrotor.example.ExampleHost;
import com.velrotor.txim.im.TXIMManager;
import com.velrotor.txlvb.lvb.v2pusher.V2TXLVBPusherManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/** Starts the plug-in as the host does and drives it through the example host's dispatch. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostHarness {

  protected Activity activity;

  @Before
  public void startHost() throws Exception {
    // setup() takes the activity through create, start and resume before any plug-in call.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ExampleHost.start(activity.getApplication());
  }

  @After
  public void endProcessState() {
    // The pusher and the IM SDK are process-wide singletons. Tearing them down keeps one test's
    // state out of the next.
    V2TXLVBPusherManager.getInstance().destroyPusher();
    V2TIMManager.getInstance().unInitSDK();
  }

  protected List<String> run(String... calls) throws Exception {
    // Calls are joined one per line, in order, as dispatch reads them.
    return ExampleHost.dispatch(activity, new StringReader(String.join("\n", calls)));
  }

  /** The code a callback answered with. */
  protected static int code(List<String> out, String call) {
    // Needs a line "<call> callback {json}" and fails when the call never answered.
    return ((JSONObject) answer(out, call + " callback")).getIntValue("code");
  }

  /**
   * Starts IM behind the licence check: TXIMManager.initSDK, then the SDK's own login. SDK events
   * land in sdkEvents.
   */
  protected void startIm(String userID, List<Object> sdkEvents) {
    TXIMManager.getInstance().initSDK(activity, 1400000001, null, new UniJSCallback() {
      @Override
      public void invoke(Object data) {
        sdkEvents.add(data);
      }

      @Override
      public void invokeAndKeepAlive(Object data) {
        sdkEvents.add(data);
      }
    });
    login(userID);
  }

  protected void startIm(String userID) {
    startIm(userID, new ArrayList<>());
  }

  /** Logs in as that user; what waited for the user prints on the page's latest output. */
  protected static void login(String userID) {
    // Logging out first lets a test switch users in the middle of a run.
    V2TIMManager.getInstance().logout(null);
    // The sig follows from the user ID, so a user logs in the same way each time.
    V2TIMManager.getInstance().login(userID, "sig-" + userID, null);
  }

  /** What each line with that prefix carries, as JSON. */
  protected static List<Object> answers(List<String> out, String prefix) {
    List<Object> found = new ArrayList<>();
    for (String line : out) {
      // The trailing space stops a prefix from matching a longer name that starts with it.
      if (line.startsWith(prefix + " ")) {
        found.add(JSON.parse(line.substring(prefix.length() + 1)));
      }
    }
    return found;
  }

  /** What the first line with that prefix carries, as JSON. */
  protected static Object answer(List<String> out, String prefix) {
    List<Object> found = answers(out, prefix);
    if (found.isEmpty()) {
      // fail throws, so get(0) is never reached on an empty list.
      fail("no line " + prefix + " in " + out);
    }
    return found.get(0);
  }

  /** The {type, data} events printed for that label, of that type. */
  protected static List<JSONObject> events(List<String> out, String label, String type) {
    List<JSONObject> found = new ArrayList<>();
    for (String line : out) {
      if (line.startsWith(label + " event {")) {
        // The extra 7 characters skip " event ", so parsing starts at the "{".
        JSONObject event = JSON.parseObject(line.substring(label.length() + 7));
        if (type.equals(event.getString("type"))) {
          found.add(event);
        }
      }
    }
    return found;
  }

  /** The messages the stand-in with that tag logged. */
  protected static List<String> logs(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }
}
