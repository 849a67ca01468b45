/*
 * Runs rendering on its own thread for a wallpaper engine's surface. The holder callbacks and the
 * pause, resume and exit calls only change flags under this object's lock and wake the thread. The
 * thread waits until a surface exists, is sized and is not paused; it then creates the EGL window
 * surface if needed, calls the renderer and swaps. surfaceDestroyed blocks until the thread has
 * released the surface, and the thread frees the surface, context and display when it ends.
 */
package com.ixnovo.surface;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/** A GL thread (EGL14, GLES 2) that renders on the engine's surface while it has one and is not paused. */
public class GLBaseSurfaceView implements SurfaceHolder.Callback, Runnable {
	private final SurfaceHolder holder;
	private GLSurfaceView.Renderer renderer;
	private Thread thread;
	private Runnable onExit;
	private EGLSurface surface = EGL14.EGL_NO_SURFACE;
	private boolean hasSurface, paused, exit, sizeChanged;
	private int width, height;

	public GLBaseSurfaceView(WallpaperService.Engine engine) {
		this(engine, null);
	}

	public GLBaseSurfaceView(WallpaperService.Engine engine, AttributeSet attrs) {
		holder = engine.getSurfaceHolder();
		holder.addCallback(this);
	}

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		// The thread starts at once but waits in run until a sized surface exists;
		// requestExitAndWait and surfaceDestroyed use this field, so setRenderer must come first.
		thread = new Thread(this, "GLThread");
		thread.start();
	}

	public synchronized void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		notifyAll();
	}

	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.width = width;
		this.height = height;
		sizeChanged = true;
		notifyAll();
	}

	/** Returns once the GL thread has let go of the surface. */
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		notifyAll();
		while (surface != EGL14.EGL_NO_SURFACE && thread.isAlive())
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
	}

	public synchronized void onPause() {
		// No notify is needed: a waiting thread keeps waiting, and a running one sees the flag at
		// its next loop.
		paused = true;
	}

	public synchronized void onResume() {
		paused = false;
		notifyAll();
	}

	/** Ends the GL thread and waits for it; onExit runs on it last, with the context current. */
	public void requestExitAndWait(Runnable onExit) {
		synchronized (this) {
			this.onExit = onExit;
			exit = true;
			notifyAll();
		}
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	public void run() {
		EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		EGL14.eglInitialize(display, new int[2], 0, new int[2], 1);
		EGLConfig[] config = new EGLConfig[1];
		EGL14.eglChooseConfig(display, new int[] { EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE },
				0, config, 0, 1, new int[1], 0);
		EGLContext context = EGL14.eglCreateContext(display, config[0], EGL14.EGL_NO_CONTEXT,
				new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
		boolean created = false;
		try {
			while (true) {
				boolean changed;
				synchronized (this) {
					// Width is 0 until the first surfaceChanged, so nothing is drawn before the
					// size is known.
					while (!exit && (!hasSurface || paused || width == 0)) {
						// When the surface is lost, the EGL surface is released and destroyed
						// here, while a pause alone keeps it; notifyAll lets surfaceDestroyed
						// return.
						if (!hasSurface && surface != EGL14.EGL_NO_SURFACE) {
							EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
							EGL14.eglDestroySurface(display, surface);
							surface = EGL14.EGL_NO_SURFACE;
							notifyAll();
						}
						wait();
					}
					if (exit)
						break;
					if (surface == EGL14.EGL_NO_SURFACE) {
						surface = EGL14.eglCreateWindowSurface(display, config[0], holder, new int[] { EGL14.EGL_NONE }, 0);
						EGL14.eglMakeCurrent(display, surface, surface, context);
					}
					// The flag is read and cleared under the lock, and the renderer runs outside
					// it so holder callbacks are not blocked during a frame.
					changed = sizeChanged;
					sizeChanged = false;
				}
				// onSurfaceCreated runs once per thread; a new window surface reuses the same
				// context, so GL objects made earlier stay valid.
				if (!created)
					renderer.onSurfaceCreated(null, null);
				if (changed)
					renderer.onSurfaceChanged(null, width, height);
				created = true;
				renderer.onDrawFrame(null);
				EGL14.eglSwapBuffers(display, surface);
			}
			// If no frame was ever drawn, onExit is skipped.
			if (created)
				onExit.run();
		} catch (InterruptedException e) {
		} finally {
			EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			synchronized (this) {
				EGL14.eglDestroySurface(display, surface);
				surface = EGL14.EGL_NO_SURFACE;
				notifyAll();
			}
			EGL14.eglDestroyContext(display, context);
			EGL14.eglTerminate(display);
		}
	}
}
