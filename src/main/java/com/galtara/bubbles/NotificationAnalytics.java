/*
 * Sends one notification event per sendData call to GameConfig.serverUrl plus
 * "/notifications-analytics-data". The title, content and app details go in the query string of a
 * POST request. The callback only logs a non-200 status or an exception.
 */
package com.galtara.bubbles;

import android.net.Uri;

import com.badlogic.gdx.d.b;
import com.badlogic.gdx.d.d;
import com.badlogic.gdx.e;
import com.galtara.services.AppInfoHolder;

import java.util.Locale;

public final class NotificationAnalytics {

  private static final String RELEASE_VERSION = "0.1";

  private static final String serverUrl = GameConfig.serverUrl;
  /**
   * Fixed when this class initializes from the value GameConfig.serverUrl has at that moment.
   */
  private static final String notificationsUrl = serverUrl + "/notifications-analytics-data";

  public static final class NotificationData {
    public String title;
    public String content;

    public NotificationData(String title, String content) {
      // Spaces become underscores here, before sendData encodes the values. A null title or
      // content throws NullPointerException on replace.
      this.title = title.replace(" ", "_");
      this.content = content.replace(" ", "_");
    }
  }

  /**
   * Title and content are URL encoded into the query that is sent.
   */
  public static void sendData(String dataType, NotificationData data) {
    // Package name and dataType are not encoded, so they must already be valid in a query string.
    String packageName = AppInfoHolder.getGamePackage();
    String url = notificationsUrl + "?game_package=" + packageName;
    url += "&data_type=" + dataType;
    url += "&title=" + Uri.encode(data.title);
    url += "&content=" + Uri.encode(data.content);
    url += "&ver=" + RELEASE_VERSION;
    // This is the same AppInfoHolder.getAppVersion value that CrossPromotionAnalytics sends as
    // data-ver.
    url += "&app-ver=" + AppInfoHolder.getAppVersion();
    url += "&sdk-ver=" + AppInfoHolder.getSdkVersion();
    // The default locale "en_US" becomes en.
    url += "&lang=" + Locale.getDefault().toString().split("_")[0];

    com.badlogic.gdx.j.a request = new b().a().a("POST").b(url).a("Content-Type", "text/plain").b();
    new d().a(request, new com.badlogic.gdx.j.c() {
      @Override
      public void handleHttpResponse(com.badlogic.gdx.j.b httpResponse) {
        if (httpResponse.c().a != 200) {
          e.a.a("NotificationServerAnalytics", "Http error code:" + httpResponse.c().a);
        }
      }

      @Override
      public void failed(Throwable t) {
        e.a.a("NotificationServerAnalytics", "Http exception:", t);
      }
    });
  }
}
