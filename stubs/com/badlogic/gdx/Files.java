// Stand-in for libGDX's Files on Android: local files under the app's files dir, internal files from the assets.
package com.badlogic.gdx;

import android.content.Context;

import java.io.File;

public final class Files {
	private final Context context;

	public Files(Context context) {
		this.context = context;
	}

	/** Local file. */
	public com.badlogic.gdx.c.a c(String path) {
		return new com.badlogic.gdx.c.a(path, "Local", new File(context.getFilesDir(), path), null);
	}

	/** Internal file, read from the assets. */
	public com.badlogic.gdx.c.a b(String path) {
		return new com.badlogic.gdx.c.a(path, "Internal", null, context.getAssets());
	}
}
