// Stand-in for libGDX's Preferences, kept in Android SharedPreferences: puts go to an editor, a() flushes them.
package com.badlogic.gdx;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Stores preferences in SharedPreferences; puts collect in one lazily made editor until a()
 * commits and drops it, and AndroidApplication.context must be set first.
 */
public final class k {
	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public k(String name) {
		prefs = AndroidApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor edit() {
		if (editor == null) editor = prefs.edit();
		return editor;
	}

	public k a(String key, int v) {
		edit().putInt(key, v);
		return this;
	}

	public k a(String key, long v) {
		edit().putLong(key, v);
		return this;
	}

	public k a(String key, boolean v) {
		edit().putBoolean(key, v);
		return this;
	}

	public k a(String key, String v) {
		edit().putString(key, v);
		return this;
	}

	public int b(String key, int def) {
		return prefs.getInt(key, def);
	}

	public long b(String key, long def) {
		return prefs.getLong(key, def);
	}

	public boolean b(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public String b(String key, String def) {
		return prefs.getString(key, def);
	}

	public int a(String key) {
		return b(key, 0);
	}

	/** Writes the pending puts. */
	public void a() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	public boolean e(String key) {
		return prefs.contains(key);
	}
}
