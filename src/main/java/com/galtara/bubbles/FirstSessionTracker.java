/*
 * Ranks the order in which the five start modes are first used and reports that order once to
 * Analytics. If the first session is detected at class load, a callback is registered under
 * "FirstSessionMainMenuLogger". recordStart fills startRanks until that callback logs the ranks
 * and sets the preference of the same name. Calling noOp forces the class, and so its static
 * block, to initialize.
 */
package com.galtara.bubbles;

import com.galtara.services.Analytics;
import com.galtara.services.Analytics.UserProperty;
import com.galtara.services.Callbacks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FirstSessionTracker {

  /**
   * One slot per mode: "0" until that mode starts, then its 1-based start order. Classic then
   * puzzle gives [2, 0, 1, 0, 0].
   */
  private static String[] startRanks = {"0", "0", "0", "0", "0"};
  private static int modesStarted = 0;

  private static final Map<UserProperty, Integer> userPropertyIndex = new HashMap<>();

  /**
   * Read once at class initialization, so a session count changed afterwards is not seen.
   */
  private static boolean firstSessionActive =
      Prefs.getSessionCount() == 1 && !Prefs.prefs().e("FirstSessionMainMenuLogger");

  static {
    userPropertyIndex.put(UserProperty.START_PUZZLE, 0);
    userPropertyIndex.put(UserProperty.START_ARCADE, 1);
    userPropertyIndex.put(UserProperty.START_CLASSIC, 2);
    userPropertyIndex.put(UserProperty.START_BLASTER, 3);
    userPropertyIndex.put(UserProperty.START_POPPER, 4);

    if (firstSessionActive) {
      Callable<Object> onMainMenu = new Callable<Object>() {
        @Override public Object call() {
          // Checked again inside the callback so that a repeated run logs nothing.
          if (!Prefs.prefs().e("FirstSessionMainMenuLogger")) {
            Analytics.logEvent("FirstSession", Arrays.toString(startRanks), "", 0L);
            Analytics.logSelectContent("FirstSession", Arrays.toString(startRanks));
            Prefs.prefs().a("FirstSessionMainMenuLogger", true).a();
          }
          return null;
        }
      };

      if (Callbacks.registry == null) {
        Callbacks.registry = new Callbacks.Registry();
      }
      Callbacks.registry.register("FirstSessionMainMenuLogger", onMainMenu);
    }
  }

  public static void noOp() {
  }

  public static void recordStart(UserProperty type) {
    // Guarded by the preference rather than firstSessionActive, so starts are ranked in any
    // session until the ranks have been logged.
    if (!Prefs.prefs().e("FirstSessionMainMenuLogger")) {
      // A property missing from userPropertyIndex yields null here, and unboxing that null throws
      // NullPointerException.
      int index = userPropertyIndex.get(type);

      if (startRanks[index].equals("0")) {
        modesStarted++;
        startRanks[index] = Integer.toString(modesStarted);
      }
    }
  }
}
