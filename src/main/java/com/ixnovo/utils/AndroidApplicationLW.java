/*
 * Builds and owns one set of libGDX backends for a wallpaper engine. initialize creates graphics,
 * input, audio and files and then calls onResume, which installs them in the static Gdx fields and
 * resumes graphics. Visibility changes call onResume and onPause, and onDestroy ends graphics and
 * then disposes audio. Other threads hand work to rendering through postRunnable, which graphics
 * drains with executeRunnables before each frame. Net, clipboard and lifecycle listeners are not
 * supported: they return null or do nothing.
 */
package com.ixnovo.utils;

import java.util.ArrayList;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

/** The libGDX application of one wallpaper engine; each engine has its own. */
public class AndroidApplicationLW implements Application {
	final WallpaperService service;
	final WallpaperService.Engine engine;
	AndroidGraphicsLW graphics;
	AndroidInputLW input;
	DefaultAndroidAudio audio;
	AndroidFiles files;
	ApplicationListener listener;
	private final ArrayList<Runnable> runnables = new ArrayList<>();
	private ApplicationLogger logger = new AndroidApplicationLogger();
	private int logLevel = LOG_INFO;

	public AndroidApplicationLW(WallpaperService service, WallpaperService.Engine engine) {
		this.service = service;
		this.engine = engine;
	}

	/** useGL20 changes nothing: libGDX renders with GLES 2 in any case. */
	public void initialize(ApplicationListener listener, boolean useGL20) {
		// Loads libGDX's native libraries, which must happen before any of the backends below are
		// used.
		GdxNativesLoader.load();
		this.listener = listener;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Graphics comes first; its constructor hands itself to the view as renderer.
		graphics = new AndroidGraphicsLW(this, engine);
		input = new AndroidInputLW(this, service, config);
		audio = new DefaultAndroidAudio(service, config);
		files = new DefaultAndroidFiles(service.getAssets(), service, false);
		// graphics starts unpaused, so the resume inside returns at once here and only the Gdx
		// fields are set.
		onResume();
	}

	/** Also points Gdx back at this app: the preview and the home screen each have their own. */
	public void onResume() {
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.audio = audio;
		Gdx.files = files;
		graphics.resume();
	}

	public void onPause() {
		graphics.pause();
	}

	public void onDestroy() {
		graphics.destroy();
		audio.dispose();
	}

	/** Runs what was posted, on the GL thread before each frame. */
	void executeRunnables() {
		ArrayList<Runnable> executed;
		synchronized (runnables) {
			// Copying and clearing under the lock, then running outside it, lets a runnable post
			// another without deadlock; that one waits for the next frame's drain.
			executed = new ArrayList<>(runnables);
			runnables.clear();
		}
		for (Runnable runnable : executed)
			runnable.run();
	}

	/**
	 * Callable from any thread; the runnable runs at the start of the next frame, so nothing
	 * posted runs while frames are stopped.
	 */
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	public Preferences getPreferences(String name) {
		// Each call wraps the service's private shared preferences under name in a new Preferences
		// object.
		return new AndroidPreferences(service.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public ApplicationListener getApplicationListener() { return listener; }
	public AndroidGraphicsLW getGraphics() { return graphics; }
	public DefaultAndroidAudio getAudio() { return audio; }
	public AndroidInputLW getInput() { return input; }
	public AndroidFiles getFiles() { return files; }
	/**
	 * With the default LOG_INFO, info and error messages are logged and debug ones are dropped.
	 */
	public void log(String tag, String message) { if (logLevel >= LOG_INFO) logger.log(tag, message); }
	public void log(String tag, String message, Throwable e) { if (logLevel >= LOG_INFO) logger.log(tag, message, e); }
	public void error(String tag, String message) { if (logLevel >= LOG_ERROR) logger.error(tag, message); }
	public void error(String tag, String message, Throwable e) { if (logLevel >= LOG_ERROR) logger.error(tag, message, e); }
	public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) logger.debug(tag, message); }
	public void debug(String tag, String message, Throwable e) { if (logLevel >= LOG_DEBUG) logger.debug(tag, message, e); }
	public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
	public int getLogLevel() { return logLevel; }
	public void setApplicationLogger(ApplicationLogger logger) { this.logger = logger; }
	public ApplicationLogger getApplicationLogger() { return logger; }
	public ApplicationType getType() { return ApplicationType.Android; }
	public int getVersion() { return Build.VERSION.SDK_INT; }
	/**
	 * Used heap: allocated minus free bytes.
	 */
	public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
	public long getNativeHeap() { return Debug.getNativeHeapAllocatedSize(); }
	public Net getNet() { return null; }
	public Clipboard getClipboard() { return null; }
	public void exit() { }
	public void addLifecycleListener(LifecycleListener listener) { }
	public void removeLifecycleListener(LifecycleListener listener) { }
}
