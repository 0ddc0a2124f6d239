/*
 * Sends one cross-promotion event per sendData call to GameConfig.serverUrl plus
 * "/cross-promotion-data". Every value goes in the query string of a POST request. The response
 * callback only logs a non-200 status or an exception, and nothing is handed back to the caller.
 */
package com.galtara.bubbles;

import android.net.Uri;

import com.badlogic.gdx.d.b;
import com.badlogic.gdx.d.d;
import com.badlogic.gdx.e;
import com.galtara.services.AppInfoHolder;

import java.util.Locale;

public final class CrossPromotionAnalytics {

  private static final String RELEASE_VERSION = "0.5";

  /**
   * Copied from GameConfig.serverUrl once, when this class initializes, so a later change to that
   * field never reaches crossPromoUrl.
   */
  private static final String serverUrl = GameConfig.serverUrl;
  private static final String crossPromoUrl = serverUrl + "/cross-promotion-data";

  public static final class CrossPromotionData {
    public String campaign;
    public String creative;
    public String adOrigin = null;

    public CrossPromotionData(String campaign, String creative) {
      this.campaign = campaign;
      this.creative = creative;
    }

    public CrossPromotionData(String campaign, String creative, String adOrigin) {
      this(campaign, creative);
      // Spaces become underscores before encoding, so "main menu" is sent as main_menu. Campaign
      // and creative keep their spaces, which Uri.encode turns into %20. A null origin stays null,
      // so sendData leaves ad_origin out.
      this.adOrigin = (adOrigin != null) ? adOrigin.replace(" ", "_") : adOrigin;
    }
  }

  /**
   * All fields go in the query string; campaign, creative and ad origin are URL encoded.
   */
  public static void sendData(String dataType, CrossPromotionData data) {
    String packageName = AppInfoHolder.getGamePackage();
    // The package name and dataType are appended without encoding, so they must already be valid
    // in a query string.
    String url = crossPromoUrl + "?game_package=" + packageName;
    url += "&data_type=" + dataType;
    url += "&campaign=" + Uri.encode(data.campaign);
    url += "&creative=" + Uri.encode(data.creative);
    url += "&ver=" + RELEASE_VERSION;
    url += "&data-ver=" + AppInfoHolder.getAppVersion();
    url += "&sdk-ver=" + AppInfoHolder.getSdkVersion();
    // Keeps only the language part of the default locale, e.g. "en_US" becomes en.
    url += "&lang=" + Locale.getDefault().toString().split("_")[0];

    if (data.adOrigin != null) {
      url += "&ad_origin=" + Uri.encode(data.adOrigin);
    }
    com.badlogic.gdx.j.a request = new b().a().a("POST").b(url).a("Content-Type", "text/plain").b();

    new d().a(request, new com.badlogic.gdx.j.c() {
      @Override
      public void handleHttpResponse(com.badlogic.gdx.j.b httpResponse) {
        // Only exactly 200 counts as success; another 2xx code such as 204 is still logged as an
        // error.
        if (httpResponse.c().a != 200) {
          e.a.a("CrossPromotionServerAnalytics", "Http error code:" + httpResponse.c().a);
        }
      }

      @Override
      public void failed(Throwable t) {
        e.a.a("CrossPromotionServerAnalytics", "Http exception:", t);
      }
    });
  }
}
