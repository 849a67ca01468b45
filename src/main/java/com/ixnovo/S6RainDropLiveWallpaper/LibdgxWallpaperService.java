/*
 * Each engine owns one AndroidApplicationLW and feeds it the engine's lifecycle: visibility pauses
 * and resumes it, touches and tap commands go to its input, and destruction tears it down. A
 * subclass supplies initialize, which runs from the engine's constructor. It may also set a
 * listener, which hears the preview state once the engine is created.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.ixnovo.utils.AndroidApplicationLW;

/** A wallpaper service whose engines each run their own libGDX application on the engine's surface. */
public abstract class LibdgxWallpaperService extends WallpaperService {

	public abstract class LibdgxWallpaperEngine extends Engine {
		protected final AndroidApplicationLW app;
		private AndroidWallpaperListener wallpaperListener;

		public LibdgxWallpaperEngine(LibdgxWallpaperService libdgxWallpaperService) {
			app = new AndroidApplicationLW(libdgxWallpaperService, this);
			// This runs before the subclass's own field initialisers and constructor body, so an
			// override can use app but not its own fields yet.
			initialize(app);
		}

		protected abstract void initialize(AndroidApplicationLW androidApplication);

		protected void setWallpaperListener(AndroidWallpaperListener listener) {
			wallpaperListener = listener;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			if (wallpaperListener != null)
				wallpaperListener.previewStateChange(isPreview());
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible)
				app.onResume();
			else
				app.onPause();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			app.getInput().onTouch(event);
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			if (WallpaperManager.COMMAND_TAP.equals(action))
				app.getInput().onTap(x, y);
			// No result is returned for any command, tap or not.
			return null;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			app.onDestroy();
		}
	}
}
