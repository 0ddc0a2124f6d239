// Stand-in for libGDX's FileHandle: a local file (java.io.File) or an internal one (Android assets).
package com.badlogic.gdx.c;

import android.content.res.AssetManager;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class a {
	/** Path. */
	public String a_4;
	/** Type name, e.g. "Local". */
	public String b;
	private final File file;
	private final AssetManager assets;

	public a(String path, String type, File file, AssetManager assets) {
		this.a_4 = path;
		this.b = type;
		this.file = file;
		this.assets = assets;
	}

	/** Write stream; creates the parent dirs. */
	public OutputStream n() {
		if (file == null) throw new GdxRuntimeException("Cannot write to an internal file: " + a_4);
		file.getParentFile().mkdirs();
		try {
			return new FileOutputStream(file);
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error writing file: " + a_4 + " (" + b + ")", ex);
		}
	}

	public boolean exists() {
		if (file != null) return file.exists();
		try {
			assets.open(a_4).close();
			return true;
		} catch (IOException ex) {
			// An internal folder reads as absent here, while libGDX's Android file handle also
			// counts an asset folder with entries as existing.
			return false;
		}
	}

	public InputStream read() {
		try {
			return file != null ? new FileInputStream(file) : assets.open(a_4);
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading file: " + a_4 + " (" + b + ")", ex);
		}
	}

	public byte[] readBytes() {
		InputStream in = read();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading file: " + a_4 + " (" + b + ")", ex);
		} finally {
			com.badlogic.gdx.utils.aa.a(in);
		}
	}
}
