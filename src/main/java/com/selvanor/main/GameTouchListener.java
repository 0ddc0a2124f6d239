package com.selvanor.main;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidInput;

/**
 * Hands the game view's touches to the game input.
 */
public final class GameTouchListener implements View.OnTouchListener
{
	private final AndroidInput input;

	public GameTouchListener(AndroidInput input)
	{
		this.input = input;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return input.onTouch(view, event);
	}
}
