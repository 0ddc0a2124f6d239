// Stand-in for libGDX's AndroidApplication: the activity base class that creates the game view and drives the game
// listener from a frame loop on the main looper and from the activity's lifecycle. As in libGDX, the game is created
// (and sized) on the first frame, after onCreate has returned, and the first onResume is not handed on as a resume.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.a_2;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication extends Activity implements Application {
	private static final long FRAME_MILLIS = 16;

	/** Context the preferences are read from; set in a(listener, config). */
	public static Context context;

	public AndroidGraphics a_4;
	private AndroidInput input;
	private a_2 listener;
	private final List<a_2> lifecycleListeners = new ArrayList<>();
	private final List<Runnable> runnables = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	/** Whether the first frame has created the game. */
	boolean created;
	private boolean firstResume = true;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!running) return;
			handler.postDelayed(this, FRAME_MILLIS);
			if (!created) {
				created = true;
				listener.a();
				// The view's size once it is laid out, the display's before.
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				View view = a_4.b;
				listener.a(view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels, view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels);
			}
			List<Runnable> posted;
			synchronized (runnables) {
				posted = new ArrayList<>(runnables);
				runnables.clear();
			}
			for (Runnable r : posted) r.run();
			Timer.runDue(SystemClock.uptimeMillis());
			input.processEvents();
			listener.b();
		}
	};

	/** Creates the game view; the frame loop, started on resume, creates the game on its first frame. */
	public View a(a_2 listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		context = getApplicationContext();
		input = new AndroidInput();
		a_4 = new AndroidGraphics(this);
		a_4.b.setOnKeyListener(input);
		a_4.b.setOnTouchListener(input);
		com.badlogic.gdx.e.a = this;
		com.badlogic.gdx.e.d = input;
		com.badlogic.gdx.e.e = new Files(this);
		return a_4.b;
	}

	private void startLoop() {
		running = true;
		handler.removeCallbacks(frame);
		handler.post(frame);
	}

	private void stopLoop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	public a_2 getApplicationListener() {
		return listener;
	}

	public AndroidInput e() {
		return input;
	}

	@Override
	public k a(String prefsName) {
		return new k(prefsName);
	}

	@Override
	public void a(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public void a(String tag, String msg, Throwable t) {
		Log.i(tag, msg, t);
	}

	@Override
	public void b(String tag, String msg) {
		Log.e(tag, msg);
	}

	@Override
	public void postRunnable(Runnable r) {
		synchronized (runnables) {
			runnables.add(r);
		}
	}

	@Override
	public void a(a_2 lifecycleListener) {
		synchronized (lifecycleListeners) {
			lifecycleListeners.add(lifecycleListener);
		}
	}

	private List<a_2> lifecycleListeners() {
		synchronized (lifecycleListeners) {
			return new ArrayList<>(lifecycleListeners);
		}
	}

	@Override
	protected void onPause() {
		if (listener != null) {
			stopLoop();
			for (a_2 l : lifecycleListeners()) l.c();
			listener.c();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener != null) {
			if (!firstResume) {
				listener.d();
				for (a_2 l : lifecycleListeners()) l.d();
			}
			firstResume = false;
			startLoop();
		}
	}

	@Override
	protected void onDestroy() {
		if (listener != null) {
			stopLoop();
			for (a_2 l : lifecycleListeners()) l.e();
			listener.e();
		}
		super.onDestroy();
	}
}
