/*
 * Drives a real engine under Robolectric the way WallpaperService would. start fakes the surface
 * callbacks and shows the engine, and await polls for a condition. tap injects a tap on the
 * rendering thread and inspects the water before any frame can step it. The tests cover ripples
 * under touches and taps, the drop sound, saved settings, and pause, resume and teardown; @After
 * destroys whatever engine a test left.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import android.app.WallpaperManager;
import android.content.Context;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;
import com.badlogic.gdx.graphics.Texture;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	LibdgxWallpaperService.LibdgxWallpaperEngine engine;

	/** Creates an engine and hands it a 480x800 surface, as WallpaperService does. */
	static LibdgxWallpaperService.LibdgxWallpaperEngine start() {
		LibdgxWallpaperService.LibdgxWallpaperEngine engine = (LibdgxWallpaperService.LibdgxWallpaperEngine) Robolectric
				.setupService(TestLibdgxWallpaperService.class).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// Every callback registered on the holder gets the created surface and its 480 by 800
		// size.
		for (SurfaceHolder.Callback callback : ((BaseSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 800);
		}
		engine.onVisibilityChanged(true);
		return engine;
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 2000 polls of 5 ms, about 10 s, before the final assertion fails.
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++)
			Thread.sleep(5);
		assertTrue(condition.getAsBoolean());
	}

	long frames() {
		return engine.app.getGraphics().getFrameId();
	}

	WaterRipples ripples() {
		return ((LibGdxApp) engine.app.getApplicationListener()).waterRipples;
	}

	int drops() {
		// Counts sounds played through the audio's SoundPool, read from Robolectric's shadow by
		// reflection.
		SoundPool pool = ReflectionHelpers.getField(engine.app.getAudio(), "soundPool");
		return ((List<?>) ReflectionHelpers.getField(Shadows.shadowOf(pool), "playedSounds")).size();
	}

	void touch(int action, int x, int y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Taps the engine; look runs on the GL thread right after the tap reached the water, before any frame. */
	void tap(int x, int y, Runnable look) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		engine.app.postRunnable(() -> {
			engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
			// Both inner posts land after the current drain's copy, so at the next frame the tap
			// reaches the water first and look runs straight after it.
			engine.app.postRunnable(() -> {
				look.run();
				done.countDown();
			});
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@After
	public void destroy() {
		if (engine != null)
			engine.onDestroy();
	}

	@Test
	public void rendersAndRipplesWhereTheFingerIsWithADropOnLift() throws Exception {
		engine = start();
		await(() -> frames() > 10);
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		// 240,400 of 480 by 800 is grid point 25,25; 48,80 below is 5,5.
		await(() -> ripples().curr[25][25] != 0);
		touch(MotionEvent.ACTION_MOVE, 48, 80);
		await(() -> ripples().curr[5][5] != 0);
		touch(MotionEvent.ACTION_UP, 48, 80);
		await(() -> drops() == 1);
	}

	@Test
	public void aTapRipplesOnceToTheDepthSetThenSpreadsAndDiesDown() throws Exception {
		engine = start();
		await(() -> frames() > 0);
		float[] seen = new float[5];
		tap(240, 400, () -> {
			seen[0] = ripples().curr[25][25];
			seen[1] = ripples().curr[28][25];
			// curr[28][25] lies at distance 3, outside the dent, but one step moves in half of
			// curr[27][25] = -5, damped: -2.25.
			ripples().step();
			seen[2] = ripples().curr[28][25];
			// 300 more steps damp every height toward zero.
			for (int i = 0; i < 300; i++)
				ripples().step();
			for (float[] column : ripples().curr)
				for (float height : column)
					seen[3] = Math.max(seen[3], Math.abs(height));
		});
		assertEquals(-10, seen[0], 0);
		assertEquals(0, seen[1], 0);
		assertNotEquals(0, seen[2], 0);
		assertEquals(0, seen[3], 0.001);
		// 480,800 clamps to grid point 49,49; the earlier ripple has died down, hence the 0.001
		// tolerance.
		tap(480, 800, () -> seen[4] = ripples().curr[49][49]);
		assertEquals(-10, seen[4], 0.001);
		assertEquals(2, drops());
	}

	@Test
	public void savedSettingsApplyWhenTheWallpaperStarts() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("LWallpaer", Context.MODE_PRIVATE).edit()
				.putBoolean("KEY", false).putFloat("KEY1", -25).commit();
		engine = start();
		float[] seen = new float[1];
		tap(240, 400, () -> seen[0] = ripples().curr[25][25]);
		// Settings are read when create runs on the first surface change, which the tap waits
		// behind.
		assertFalse(WaterRipples.isSoundEnable);
		assertEquals(-25, seen[0], 0);
		assertEquals(0, drops());
	}

	@Test
	public void hidingPausesShowingResumesAndDestroyingDisposesAndEndsTheGLThread() throws Exception {
		engine = start();
		await(() -> frames() > 10);
		engine.onVisibilityChanged(false);
		Thread.sleep(200);
		// Frames should stop growing once the posted pause has run, hence the first wait.
		long hidden = frames();
		Thread.sleep(200);
		assertEquals(hidden, frames());
		engine.onVisibilityChanged(true);
		await(() -> frames() > hidden);
		// One managed texture, the wallpaper picture; destroying the engine disposes it.
		assertEquals(1, Texture.getNumManagedTextures());
		engine.onDestroy();
		engine = null;
		assertEquals(0, Texture.getNumManagedTextures());
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("GLThread")));
	}
}
