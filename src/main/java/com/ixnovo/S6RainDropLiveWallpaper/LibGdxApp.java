/*
 * Bridges libGDX's application and wallpaper callbacks to one WaterRipples. create loads the saved
 * sound switch and ripple depth into WaterRipples' static fields, builds the water and makes it
 * the input processor. resize, render and dispose are passed straight on to it.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.ixnovo.utils.AndroidApplicationLW;

/** The wallpaper: water ripples over the picture, with the settings that Setting saved. */
public class LibGdxApp implements ApplicationListener, AndroidWallpaperListener {
	final AndroidApplicationLW androidApplication;
	/**
	 * Null until create runs, so resize, render and dispose rely on create having come first.
	 */
	WaterRipples waterRipples;

	public LibGdxApp(AndroidApplicationLW androidApplication) {
		this.androidApplication = androidApplication;
	}

	@Override
	public void create() {
		// The defaults, sound on and depth -10, apply when nothing has been saved under these
		// keys.
		Preferences preferences = androidApplication.getPreferences("LWallpaer");
		WaterRipples.isSoundEnable = preferences.getBoolean("KEY", true);
		WaterRipples.DISPLACEMENT = preferences.getFloat("KEY1", -10);
		waterRipples = new WaterRipples();
		Gdx.input.setInputProcessor(waterRipples);
	}

	@Override
	public void resize(int width, int height) {
		waterRipples.resize(width, height);
	}

	@Override
	public void render() {
		waterRipples.render();
	}

	public void pause() { }
	public void resume() { }

	@Override
	public void dispose() {
		waterRipples.dispose();
	}

	@Override
	public void previewStateChange(boolean isPreview) {
		TestLibdgxWallpaperService.isPreviewHandle = isPreview;
	}

	/** The picture neither scrolls nor takes icons. */
	public void offsetChange(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) { }
	public void iconDropped(int x, int y) { }
}
