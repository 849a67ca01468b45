/*
 * Prints the settings' starting values, then starts a 480 by 800 wallpaper and lets it draw. It
 * touches and taps the centre, which maps to grid point 25,25, and prints the frame count and the
 * water height there. It then hides and destroys the engine.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import android.app.WallpaperManager;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** The README's start: Android's part, opening the settings screen and showing the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		System.out.println("Settings: sound " + setting.chkSound.isChecked() + ", ripple radius "
				+ ((SeekBar) setting.findViewById(R.id.ripple_bar)).getProgress());
		LibdgxWallpaperService.LibdgxWallpaperEngine engine = WallpaperTest.start();
		Thread.sleep(500);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
		engine.onCommand(WallpaperManager.COMMAND_TAP, 240, 400, 0, null, false);
		// Gives the rendering thread time to handle the posted touch and tap.
		Thread.sleep(50);
		System.out.println("Wallpaper: " + engine.app.getGraphics().getFrameId() + " frames, ripple depth under the touch "
				+ ((LibGdxApp) engine.app.getApplicationListener()).waterRipples.curr[25][25]);
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}
}
