/*
 * Serves as the renderer for one engine's view and drives the libGDX listener from its callbacks.
 * onSurfaceCreated installs the GL20 binding in Gdx. The first onSurfaceChanged calls create, and
 * every one calls resize. onDrawFrame times the frame, runs posted work, processes queued input
 * and renders. pause and resume reach the listener as posted runnables, so it sees them on the
 * rendering thread; destroy asks the view to exit and disposes the listener from there.
 */
package com.ixnovo.utils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.AbstractGraphics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Cursor.SystemCursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.ixnovo.surface.DefaultGLSurfaceView;

/** The libGDX graphics of one wallpaper engine: the renderer of its GL thread. */
public class AndroidGraphicsLW extends AbstractGraphics implements GLSurfaceView.Renderer {
	final AndroidApplicationLW app;
	final DefaultGLSurfaceView view;
	GL20 gl20;
	int width, height;
	/**
	 * frameId starts at -1 so the first frame is number 0; the first delta counts from
	 * construction.
	 */
	long lastFrameTime = System.nanoTime(), frameId = -1;
	float deltaTime;
	/**
	 * created makes create run once per application, even if the surface changes size again;
	 * paused is guarded by this object's lock.
	 */
	boolean created, paused;

	public AndroidGraphicsLW(AndroidApplicationLW app, WallpaperService.Engine engine) {
		this.app = app;
		view = new DefaultGLSurfaceView(engine, new FillResolutionStrategy());
		view.setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl20 = new AndroidGL20();
		Gdx.gl = gl20;
		Gdx.gl20 = gl20;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		if (!created) {
			app.listener.create();
			created = true;
		}
		app.listener.resize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long time = System.nanoTime();
		deltaTime = (time - lastFrameTime) / 1000000000.0f;
		lastFrameTime = time;
		// Posted runnables, including drags, drops and taps from AndroidInputLW, run before queued
		// input is processed and before render.
		app.executeRunnables();
		app.input.processEvents();
		frameId++;
		app.listener.render();
	}

	synchronized void pause() {
		if (paused) return;
		paused = true;
		// The listener hears pause on the rendering thread; posted runnables only run in
		// onDrawFrame, so the view is paused last, from inside the runnable.
		app.postRunnable(() -> {
			app.listener.pause();
			synchronized (this) {
				// If resume came in between, paused is false and the view keeps running; resume's
				// own runnable then follows, so pause and resume stay paired.
				if (paused) view.onPause();
			}
		});
	}

	synchronized void resume() {
		if (!paused) return;
		paused = false;
		// The view resumes first so a frame runs and drains the posted resume.
		view.onResume();
		app.postRunnable(() -> app.listener.resume());
	}

	void destroy() {
		view.requestExitAndWait(() -> {
			// dispose runs only if create did, so a listener that never started is not disposed.
			if (created) app.listener.dispose();
		});
	}

	public long getFrameId() { return frameId; }
	public float getDeltaTime() { return deltaTime; }
	/**
	 * A delta of 16,666,667 ns, 0.0167 s, gives 60; before any frame deltaTime is 0, and the int
	 * cast of infinity gives Integer.MAX_VALUE.
	 */
	public int getFramesPerSecond() { return (int) (1 / deltaTime); }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int getBackBufferWidth() { return width; }
	public int getBackBufferHeight() { return height; }
	public GL20 getGL20() { return gl20; }
	public void setGL20(GL20 gl20) { this.gl20 = gl20; }
	public boolean isGL30Available() { return false; }
	public GL30 getGL30() { return null; }
	public void setGL30(GL30 gl30) { }
	public int getSafeInsetLeft() { return 0; }
	public int getSafeInsetTop() { return 0; }
	public int getSafeInsetBottom() { return 0; }
	public int getSafeInsetRight() { return 0; }
	public GraphicsType getType() { return GraphicsType.AndroidGL; }
	public GLVersion getGLVersion() { return null; }
	public float getPpiX() { return app.service.getResources().getDisplayMetrics().xdpi; }
	public float getPpiY() { return app.service.getResources().getDisplayMetrics().ydpi; }
	public float getPpcX() { return getPpiX() / 2.54f; }
	public float getPpcY() { return getPpiY() / 2.54f; }
	public boolean supportsDisplayModeChange() { return false; }
	public Monitor getPrimaryMonitor() { return null; }
	public Monitor getMonitor() { return null; }
	public Monitor[] getMonitors() { return new Monitor[0]; }
	public DisplayMode[] getDisplayModes() { return new DisplayMode[] { getDisplayMode() }; }
	public DisplayMode[] getDisplayModes(Monitor monitor) { return getDisplayModes(); }
	public DisplayMode getDisplayMode() { return new DisplayMode(width, height, 60, 24) { }; }
	public DisplayMode getDisplayMode(Monitor monitor) { return getDisplayMode(); }
	public boolean setFullscreenMode(DisplayMode displayMode) { return false; }
	public boolean setWindowedMode(int width, int height) { return false; }
	public void setTitle(String title) { }
	public void setUndecorated(boolean undecorated) { }
	public void setResizable(boolean resizable) { }
	public void setVSync(boolean vsync) { }
	public void setForegroundFPS(int fps) { }
	/**
	 * Reported values, not read from EGL: 8 bits each for red, green and blue, no alpha, 16-bit
	 * depth, no stencil or multisampling.
	 */
	public BufferFormat getBufferFormat() { return new BufferFormat(8, 8, 8, 0, 16, 0, 0, false); }
	public boolean supportsExtension(String extension) { return false; }
	public void setContinuousRendering(boolean isContinuous) { }
	public boolean isContinuousRendering() { return true; }
	public void requestRendering() { }
	public boolean isFullscreen() { return true; }
	public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) { return null; }
	public void setCursor(Cursor cursor) { }
	public void setSystemCursor(SystemCursor systemCursor) { }
}
