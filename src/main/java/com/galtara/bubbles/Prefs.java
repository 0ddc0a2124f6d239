/*
 * Wraps one preferences store, named after the game package, in typed getters and setters with
 * fixed defaults. The store is opened lazily on the first prefs() call and reused afterwards. Each
 * setter shown ends with the store's a() call, which is also all that flush does.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.e;
import com.galtara.bubbles.games.ClassicParamTable;
import com.galtara.services.Analytics.UserProperty;
import com.galtara.services.AppInfoHolder;
import com.galtara.services.RemoteLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Prefs {

  // KEYS
  private static final String SOUND_KEY = "SOUND";
  private static final String COLOR_BLIND_KEY = "COLOR_BLIND";
  private static final String BUBBLE_SIZE_KEY = "BUBBLE_SIZE";
  private static final String DIFFICULTY_KEY = "DIFFICULTY";
  private static final String PLAY_ORDER_KEY = "PLAY_ORDER";
  private static final String FIRST_DATE_KEY = "DATE";
  private static final String RATED_KEY = "RATED";
  private static final String SESSION_COUNT_KEY = "SESSION_COUNT";
  private static final String APP_VERSION_KEY = "APP_VERSION";
  private static final String LAST_RESUME_TIME_KEY = "LAST_RESUME_TIME_KEY";
  private static final String MAINMENU_COUNTER_KEY = "MAINMENU_COUNTER";
  private static final String CLASSIC_CROSSHAIR_ON_KEY = "CLASSIC_CROSSHAIR_ON";
  static final String PUZZLE_LOST_KEY_PREFIX = "PUZZLE_LOST";

  /**
   * Created on the first prefs() call, so AppInfoHolder.getGamePackage must already return the
   * right package by then.
   */
  private static com.badlogic.gdx.k prefs;

  public static com.badlogic.gdx.k prefs() {
    if (prefs == null) {
      prefs = e.a.a(AppInfoHolder.getGamePackage());
    }

    return prefs;
  }

  public static void flush() {
    prefs().a();
  }
  public static String getAppVersion() {
    return prefs().b(APP_VERSION_KEY, "");
  }

  public static void incrementSessionCount() {
    // Reads the current count (0 if unset) and stores it plus one. The first call stores 1, the
    // value FirstSessionTracker treats as the first session.
    prefs().a(SESSION_COUNT_KEY, prefs().b(SESSION_COUNT_KEY, 0) + 1).a();
  }

  public static void updateLastResumeTime() {
    // Stores the current time as milliseconds since the epoch.
    prefs().a(LAST_RESUME_TIME_KEY, new Date().getTime()).a();
  }

  public static long getMainMenuCounter() {
    return prefs().b(MAINMENU_COUNTER_KEY, 0L);
  }

  public static boolean isClassicCrosshairOn() {
    // The default is read from GameConfig.crosshairDefault on each call, so reassigning that field
    // changes the result for users with no stored value.
    return prefs().b(CLASSIC_CROSSHAIR_ON_KEY, GameConfig.crosshairDefault);
  }

  public static int getUserPropertyValue(UserProperty userProperty) {
    return prefs().b(userProperty.value, 0);
  }

  /**
   * A null argument throws NullPointerException when it is unboxed.
   */
  public static void setSoundEnabled(Boolean val) {
    prefs().a(SOUND_KEY, val.booleanValue());
    flush();
  }

  public static boolean isSoundOn() {
    return prefs().b(SOUND_KEY, true);
  }

  public static boolean isColorBlind() {
    return prefs().b(COLOR_BLIND_KEY, false);
  }

  public static ClassicParamTable.Size getBubbleSize() {
    // The stored int is used as an index into values(), with LARGE's ordinal as the default. A
    // stored value outside the enum's range throws ArrayIndexOutOfBoundsException.
    return ClassicParamTable.Size.values()[prefs().b(BUBBLE_SIZE_KEY, ClassicParamTable.Size.LARGE.ordinal())];
  }

  public static ClassicParamTable.Difficulty getDifficulty() {
    // Same lookup as getBubbleSize, with EASY as the default ordinal.
    return ClassicParamTable.Difficulty.values()[prefs().b(DIFFICULTY_KEY, ClassicParamTable.Difficulty.EASY.ordinal())];
  }

  public static String getPlayOrder() {
    return prefs().b(PLAY_ORDER_KEY, "");
  }

  public static void setPlayOrder(String playOrder) {
    prefs().a(PLAY_ORDER_KEY, playOrder);
    flush();
  }

  public static Date getFirstDate() {
    Date firstDate = null;

    try {
      SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
      // With no stored date, today is formatted and parsed back, giving today's date at local
      // midnight. After a parse failure, the full current time is returned instead, not truncated
      // to the day.
      String dateStr = prefs().b(FIRST_DATE_KEY, format.format(new Date()));
      firstDate = format.parse(dateStr);
    } catch (ParseException ex) {
      RemoteLog.logException(ex);
      firstDate = new Date();
    }

    return firstDate;
  }

  public static boolean isRated() {
    return prefs().b(RATED_KEY, false);
  }

  public static int getSessionCount() {
    return prefs().b(SESSION_COUNT_KEY, 0);
  }

  public static int getPuzzleLost(final int level) {
    // The key is the prefix plus the level number: level 7 reads "PUZZLE_LOST7", with 0 when
    // nothing is stored.
    return prefs().b(PUZZLE_LOST_KEY_PREFIX + level, 0);
  }

}
