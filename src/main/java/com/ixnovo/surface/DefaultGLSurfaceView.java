/*
 * Builds a GL surface view tied to a wallpaper engine. Both constructors pass the engine, and
 * optionally layout attributes, to the base view and keep the given resolution strategy.
 */
package com.ixnovo.surface;

import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;

import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;

public class DefaultGLSurfaceView extends GLBaseSurfaceView {

	/**
	 * Assigned exactly once, by whichever constructor runs; package-private, so code in the same
	 * package can read it.
	 */
	final ResolutionStrategy resolutionStrategy;
	
	public DefaultGLSurfaceView (WallpaperService.Engine engine, ResolutionStrategy resolutionStrategy) {
		super(engine);
		this.resolutionStrategy = resolutionStrategy;
	}
	
	public DefaultGLSurfaceView (WallpaperService.Engine engine, AttributeSet attrs, ResolutionStrategy resolutionStrategy) {
		super(engine, attrs);
		this.resolutionStrategy = resolutionStrategy;
	}

}
