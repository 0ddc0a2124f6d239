// Stand-in for libGDX's Timer: tasks scheduled with a delay in seconds run on a frame of the game loop
// (AndroidApplication calls runDue each frame).
package com.badlogic.gdx.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class Timer {
	private static final List<Task> tasks = new ArrayList<>();
	private static final Timer instance = new Timer();

	public Task scheduleTask(Task task, float delaySeconds) {
		synchronized (tasks) {
			task.executeMillis = SystemClock.uptimeMillis() + (long) (delaySeconds * 1000);
			tasks.add(task);
		}
		return task;
	}

	/** Schedules the task on the one shared timer. */
	public static Task schedule(Task task, float delaySeconds) {
		return instance.scheduleTask(task, delaySeconds);
	}

	/** Runs the task on the next frame. */
	public static Task post(Task task) {
		return instance.scheduleTask(task, 0);
	}

	/** Runs, in scheduling order, the tasks that are due at that time and not cancelled meanwhile. */
	public static void runDue(long nowMillis) {
		List<Task> due = new ArrayList<>();
		synchronized (tasks) {
			for (Task task : tasks)
				if (task.executeMillis <= nowMillis) due.add(task);
		}
		for (Task task : due) {
			synchronized (tasks) {
				if (!tasks.remove(task)) continue;
			}
			task.run();
		}
	}

	public abstract static class Task implements Runnable {
		long executeMillis;

		@Override
		public abstract void run();

		public void cancel() {
			synchronized (tasks) {
				tasks.remove(this);
			}
		}
	}
}
