// Stand-in for libGDX's AndroidInput: queues the view's touch and key events and hands them to the input processor on the next frame.
package com.badlogic.gdx.backends.android;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

public class AndroidInput implements View.OnTouchListener, View.OnKeyListener {
	private static final int KEY_DOWN = 0, TOUCH_DOWN = 1, TOUCH_UP = 2;

	private final List<int[]> queue = new ArrayList<>();
	private InputProcessor processor;

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int index = event.getActionIndex();
		int x = (int) event.getX(index), y = (int) event.getY(index), pointer = event.getPointerId(index);
		// Unlike libGDX's AndroidInput, which also reports moves as touchDragged, this stub queues
		// only downs and ups.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			post(TOUCH_DOWN, x, y, pointer);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			post(TOUCH_UP, x, y, pointer);
			break;
		}
		return true;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Key-up events are dropped here, where libGDX also sends keyUp and keyTyped.
		if (event.getAction() == KeyEvent.ACTION_DOWN) post(KEY_DOWN, keyCode, 0, 0);
		return true;
	}

	private void post(int type, int a, int b, int c) {
		synchronized (queue) {
			queue.add(new int[] {type, a, b, c});
		}
	}

	/** Hands the queued events to the processor; called once per frame. */
	void processEvents() {
		List<int[]> events;
		synchronized (queue) {
			events = new ArrayList<>(queue);
			queue.clear();
		}
		if (processor == null) return;
		for (int[] ev : events) {
			if (ev[0] == KEY_DOWN) processor.keyDown(ev[1]);
			else if (ev[0] == TOUCH_DOWN) processor.touchDown(ev[1], ev[2], ev[3], 0);
			else processor.touchUp(ev[1], ev[2], ev[3], 0);
		}
	}
}
