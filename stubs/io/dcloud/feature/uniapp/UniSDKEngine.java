// Stand-in for the uni-app host runtime: keeps each registered name with its class so the host's
// part can make the module or view a page asks for.
package io.dcloud.feature.uniapp;

import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UniSDKEngine {

  private static final Map<String, Class<? extends UniModule>> MODULES = new LinkedHashMap<>();
  private static final Map<String, Class<? extends UniComponent>> COMPONENTS = new LinkedHashMap<>();

  public static void registerUniModule(String name, Class<? extends UniModule> moduleClass) {
    MODULES.put(name, moduleClass);
  }

  public static void registerModule(String name, Class<? extends UniModule> moduleClass) {
    MODULES.put(name, moduleClass);
  }

  public static void registerComponent(String name, Class<? extends UniComponent> componentClass) {
    COMPONENTS.put(name, componentClass);
  }

  public static Map<String, Class<? extends UniModule>> getModules() {
    return Collections.unmodifiableMap(MODULES);
  }

  public static Map<String, Class<? extends UniComponent>> getComponents() {
    return Collections.unmodifiableMap(COMPONENTS);
  }
}
