/*
 * Adapts a wallpaper engine's touch events to libGDX input. Moves skip DefaultAndroidInput and are
 * posted as touchDragged. Every other action goes through DefaultAndroidInput's own touch
 * handling, and a lift is also posted as touchDrop. Taps are posted as touchTap.
 */
package com.ixnovo.utils;

import java.util.function.Consumer;

import android.content.Context;
import android.view.MotionEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;

/** Down and up go through libGDX's queue; move, up and tap reach an InputProcessorLW as drag, drop, tap. */
public class AndroidInputLW extends DefaultAndroidInput implements AndroidTouchHandlerLW {
	private final Application application;

	public AndroidInputLW(Application application, Context context, AndroidApplicationConfiguration config) {
		super(application, context, null, config);
		this.application = application;
	}

	public void onTouch(MotionEvent event) {
		// Only the first pointer's position is used, truncated to whole pixels.
		int x = (int) event.getX(), y = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
			onDragged(x, y, this);
		else
			onTouch(null, event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			onDrop(x, y, this);
	}

	public void onTap(int x, int y) {
		onTap(x, y, this);
	}

	@Override
	public void onDrop(int x, int y, AndroidInputLW input) {
		input.post(processor -> processor.touchDrop(x, y));
	}

	@Override
	public void onDragged(int x, int y, AndroidInputLW input) {
		input.post(processor -> processor.touchDragged(x, y, 0));
	}

	@Override
	public void onTap(int x, int y, AndroidInputLW input) {
		input.post(processor -> processor.touchTap(x, y));
	}

	private void post(Consumer<InputProcessorLW> event) {
		application.postRunnable(() -> {
			// The type check happens when the runnable runs, on the next frame; a processor that
			// is not an InputProcessorLW gets no drag, drop or tap.
			if (getInputProcessor() instanceof InputProcessorLW)
				event.accept((InputProcessorLW) getInputProcessor());
		});
	}
}
