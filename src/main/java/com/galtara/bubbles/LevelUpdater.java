/*
 * Refreshes the level pack whenever the URL from remote config differs from the URL stored after
 * the last successful update. An outdated pack is downloaded and written to Assets.levelWadPath.
 * Only after a good write are the URL stored and Assets.levelWad replaced.
 * LevelParamManager.update runs at the end of every path: inside the download callback, or
 * straight away when nothing is outdated. d() is the only override with a body, and it starts this
 * process.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.c.a;
import com.badlogic.gdx.e;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.galtara.services.RemoteConfig;
import com.galtara.services.RemoteLog;
import com.galtara.util.ResultCallback;

import java.io.IOException;
import java.io.OutputStream;

public final class LevelUpdater implements com.badlogic.gdx.a_2 {

  public static void updateLevels() {
    // GameConfig.wadUrl holds the remote-config key, and the URL is its value.
    final String url = RemoteConfig.getString(GameConfig.wadUrl);
    // Outdated means the stored URL is not equal to the current one. Any change of the remote URL
    // therefore triggers a new download, even back to an earlier URL.
    boolean outdated = !Prefs.prefs().b("LAST_WAD_URL", "").equals(url);

    e.a.a("level-updater", "Outdated? " + outdated + "(" + url + ")");

    if (outdated) {
      RemoteLog.log("Trying to update levels");
      ResultCallback<byte[]> callback = new ResultCallback<byte[]>() {
          @Override public void onResult(Object data, boolean ok) {
            // The data is cast to byte[] without a check. When ok is false, nothing is written and
            // only the parameter update below runs.
            byte[] result = (byte[]) data;
            e.a.a("level-updater", "Suceeeded? " + ok);
            RemoteLog.log("Level update succeeded?" + ok);

            if (ok) {
              a file = e.e.c(Assets.levelWadPath);
              OutputStream out = file.n();

              try {
                out.write(result);
              } catch (IOException ex) {
                // Reported; LevelParamManager.update below still runs, on the pack already loaded.
                ok = false;
                RemoteLog.logException(new GdxRuntimeException("Error writing file: " + file.a_4 + " (" + file.b + ")", ex));
              } finally {
                // This runs in finally, so out reaches aa.a after both a successful write and an
                // IOException.
                com.badlogic.gdx.utils.aa.a(out);
              }

              // The URL is stored, and the loaded pack replaced, only after a successful write, so a
              // pack whose write failed is downloaded again.
              if (ok) {
                Prefs.prefs().a("LAST_WAD_URL", url);
                Prefs.prefs().a();
                Assets.levelWad = new LevelWad(file);
              }
            }

            // Runs after every download attempt, successful or not, and only once the callback
            // fires, not when download returns.
            LevelParamManager.update();
          }
      };

      Downloader.download(url, callback);
    } else {
      LevelParamManager.update();
    }
  }

  @Override
  public void a() {
  }

  @Override
  public void d() {
    updateLevels();
  }

  @Override
  public void a(int width, int height) {
  }

  @Override
  public void b() {
  }

  @Override
  public void c() {
  }

  @Override
  public void e() {
  }

}
