package com.ixnovo.utils;

import com.badlogic.gdx.InputProcessor;

/**
 * Adds drop and tap callbacks to the gdx InputProcessor, matching the events delivered through
 * AndroidTouchHandlerLW.
 */
public interface InputProcessorLW extends InputProcessor
{

	public void touchDrop(int x, int y);
	
	public void touchTap(int x, int y);
	
	/** Equivalent to the inherited touchDown from InputProcessor */
	public boolean touchDown (int screenX, int screenY, int pointer, int button);

	/** Equivalent to the inherited touchDragged from InputProcessor */
	public boolean touchDragged (int screenX, int screenY, int pointer);
}
