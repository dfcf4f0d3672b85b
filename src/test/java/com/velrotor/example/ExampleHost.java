/*
 * Acts as the uni-app host inside a Robolectric run. start creates the hooks class that
 * package.json names and calls its onCreate. dispatch then turns each call line into a reflective
 * call on a module or view found by name in UniSDKEngine's registries. Each Activity keeps one
 * Page across dispatch calls, so modules and views and their state carry over between runs, while
 * the printed lines are collected anew each time. Callback parameters get callbacks that print
 * their answers, and return values, thrown exceptions and component events are printed too; the
 * tests read these lines back.
 */
package com.velrotor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The example host: the uni-app host's part and no more. It starts the plug-in as the host does,
 * from package.json's hooksClass, then runs a calls file, one call a line:
 * {@code <registered name> <method> <JSON array of the arguments that are not callbacks>}, or
 * {@code destroy}, or {@code permissions grant|deny}. Each answer is printed on a line of its own.
 * Run: {@code mvn -q test -Dtest=ExampleHost -Dcalls=src/test/java/com/velrotor/example/calls.txt}
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

  /** What the host made for one Activity: its page instance, modules and views. */
  private static final class Page {
    UniSDKInstance instance;
    final Map<String, UniModule> modules = new LinkedHashMap<>();
    final Map<String, UniComponent<?>> views = new LinkedHashMap<>();
    /**
     * Replaced by each dispatch, so it holds only that run's lines while modules and views stay.
     */
    List<String> out;
  }

  /**
   * Weak keys let a page and what it made go once its Activity is no longer referenced.
   */
  private static final Map<Activity, Page> PAGES = new WeakHashMap<>();

  @Test
  public void run() throws Exception {
    // Log output goes to stdout so SDK log lines show among the printed answers.
    ShadowLog.stream = System.out;
    // setup() takes the activity through create, start and resume, so modules see a running
    // activity.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    start(activity.getApplication());
    try (Reader calls = new FileReader(System.getProperty("calls"), StandardCharsets.UTF_8)) {
      dispatch(activity, calls);
    }
  }

  /** Calls onCreate of the hooks class that package.json names, as the host does at start. */
  public static void start(Application application) throws Exception {
    // package.json is read relative to the working directory.
    String manifest = new String(Files.readAllBytes(Paths.get("package.json")), StandardCharsets.UTF_8);
    String hooksClass = JSON.parseObject(manifest).getJSONObject("_dp_nativeplugin")
        .getJSONObject("android").getString("hooksClass");
    ((UniAppHookProxy) Class.forName(hooksClass).getDeclaredConstructor().newInstance()).onCreate(application);
  }

  /** Runs each line of the calls on the Activity's page; returns the lines printed. */
  public static List<String> dispatch(Activity activity, Reader calls) throws Exception {
    Page page = PAGES.computeIfAbsent(activity, key -> {
      Page made = new Page();
      made.instance = new UniSDKInstance(key);
      return made;
    });
    // Only the output list is renewed; the page instance, modules and views stay from earlier runs
    // on the same Activity.
    page.out = new ArrayList<>();
    // Set again on every dispatch so events land in this run's list. For example, a view's
    // creation prints "v2tx_pusher_view event onViewCreated".
    page.instance.setEventListener((component, type, params) ->
        print(page, nameOf(page, component) + " event " + type + (params == null ? "" : " " + JSON.toJSONString(params))));
    BufferedReader lines = new BufferedReader(calls);
    for (String line = lines.readLine(); line != null; line = lines.readLine()) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      print(page, "> " + line);
      // The split keeps at most three parts, so spaces inside the JSON arguments stay in the
      // third. For example, "V2TX-Pusher setWatermark [\"x\", 0.1, 0.2, 0.5]" splits into name,
      // method and the whole array.
      String[] parts = line.split("\\s+", 3);
      if (parts[0].equals("destroy")) {
        // Every module and view made so far is told of the destroy, but they stay in the page, so
        // later lines reach the same objects.
        page.modules.values().forEach(UniModule::onActivityDestroy);
        page.views.values().forEach(UniComponent::onActivityDestroy);
      } else if (parts[0].equals("permissions") && parts.length > 1) {
        // Any word other than grant denies.
        answerPermissions(activity, page, parts[1].equals("grant"));
      } else if (parts.length < 2) {
        print(page, "not a call: " + line);
      } else {
        // A line with no third part calls the method with no arguments.
        call(page, parts[0], parts[1], JSON.parseArray(parts.length > 2 ? parts[2] : "[]"));
      }
    }
    return page.out;
  }

  private static void print(Page page, String line) {
    System.out.println(line);
    page.out.add(line);
  }

  private static String nameOf(Page page, UniComponent<?> component) {
    // Matches by identity against the views made by name. A component not made through target is
    // named by its class.
    for (Map.Entry<String, UniComponent<?>> entry : page.views.entrySet()) {
      if (entry.getValue() == component) {
        return entry.getKey();
      }
    }
    return component.getClass().getSimpleName();
  }

  private static void answerPermissions(Activity activity, Page page, boolean grant) {
    // Nothing here clears the recorded request, so a second permissions line answers the same
    // request again.
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    if (request == null) {
      print(page, "no permission request to answer");
      return;
    }
    // Every requested permission gets the same result.
    int[] results = new int[request.requestedPermissions.length];
    Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    if (grant) {
      // Granting also updates Robolectric's application so later permission checks see it. A
      // denial changes nothing there.
      shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    }
    // Only modules get the result, not views.
    for (UniModule module : page.modules.values()) {
      module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
  }

  /** The module or view of that name, made once for the page. */
  private static Object target(Page page, String name) throws Exception {
    // A name already made returns the same object, so state set by one call line is seen by the
    // next.
    Object made = page.modules.containsKey(name) ? page.modules.get(name) : page.views.get(name);
    if (made != null) {
      return made;
    }
    // The module registry is searched before the component one, so a name in both gives a module.
    Class<? extends UniModule> moduleClass = UniSDKEngine.getModules().get(name);
    if (moduleClass != null) {
      // bindInstance links the new module to the page instance before any of its methods runs.
      UniModule module = moduleClass.getDeclaredConstructor().newInstance();
      module.bindInstance(page.instance);
      page.modules.put(name, module);
      return module;
    }
    Class<? extends UniComponent> viewClass = UniSDKEngine.getComponents().get(name);
    if (viewClass != null) {
      // Views get the host's three-argument constructor with an empty container and component
      // data.
      UniComponent<?> view = viewClass.getDeclaredConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
          .newInstance(page.instance, new AbsVContainer(), new AbsComponentData());
      // Stored before createViewImpl, so events raised during creation already print under the
      // registered name through nameOf.
      page.views.put(name, view);
      view.createViewImpl();
      return view;
    }
    return null;
  }

  private static void call(Page page, String name, String methodName, JSONArray args) throws Exception {
    Object target = target(page, name);
    if (target == null) {
      print(page, name + " is not registered");
      return;
    }
    Method method = null;
    // Searches public methods, inherited ones included. Only methods marked UniJSMethod count, and
    // they are matched by name alone.
    for (Method candidate : target.getClass().getMethods()) {
      if (candidate.getName().equals(methodName) && candidate.isAnnotationPresent(UniJSMethod.class)) {
        method = candidate;
      }
    }
    if (method == null) {
      print(page, name + " has no JS method " + methodName);
      return;
    }
    Type[] types = method.getGenericParameterTypes();
    Object[] values = new Object[types.length];
    int next = 0;
    // Callback parameters are filled by position and use up no argument; the others take the JSON
    // items in order, cast by fastjson to the declared type. For example, a (String,
    // UniJSCallback) method given ["x"] gets "x" and a callback labelled name.method.
    for (int i = 0; i < types.length; i++) {
      if (types[i] == UniJSCallback.class) {
        values[i] = callback(page, name + "." + methodName);
      } else {
        // A missing item is cast from null. Items beyond the parameters are ignored.
        values[i] = TypeUtils.cast(next < args.size() ? args.get(next) : null, types[i], ParserConfig.getGlobalInstance());
        next++;
      }
    }
    try {
      Object result = method.invoke(target, values);
      // Void methods print nothing. Any other result is printed as JSON, with null as "null".
      if (method.getReturnType() != void.class) {
        print(page, name + "." + methodName + " returned " + JSON.toJSONString(result));
      }
    } catch (InvocationTargetException e) {
      // An exception thrown by the method itself is printed with its stack trace and the run goes
      // on. Other reflection failures propagate.
      print(page, name + "." + methodName + " threw " + Log.getStackTraceString(e.getCause()));
    }
  }

  private static UniJSCallback callback(Page page, String label) {
    // invoke prints "callback" for a one-off answer and invokeAndKeepAlive prints "event" for a
    // repeated one. The tests tell the two apart by that word.
    return new UniJSCallback() {
      @Override
      public void invoke(Object data) {
        print(page, label + " callback " + JSON.toJSONString(data));
      }

      @Override
      public void invokeAndKeepAlive(Object data) {
        print(page, label + " event " + JSON.toJSONString(data));
      }
    };
  }
}
