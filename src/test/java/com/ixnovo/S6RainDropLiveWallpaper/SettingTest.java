/*
 * Robolectric tests for the settings Activity, which shares a preference file and WaterRipples'
 * static fields with the wallpaper. They check the defaults shown and their reload after
 * saveSettings, and that the sound box and ripple bar save and apply what they show. They also
 * check that the market buttons start market intents, or show a toast when none can be handled,
 * and that the wallpaper button opens the live wallpaper chooser.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * A fresh Activity per test, since JUnit makes a new instance of the class for each test
	 * method.
	 */
	Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
	SeekBar bar = setting.findViewById(R.id.ripple_bar);

	SharedPreferences saved() {
		return setting.getSharedPreferences("LWallpaer", Context.MODE_PRIVATE);
	}

	@Test
	public void opensWithAdsAndShowsTheStoredSettingsOnReopen() {
		assertTrue(setting.chkSound.isChecked());
		assertEquals(10, bar.getProgress());
		assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
		// The bar shows the depth without its sign, so -30 reads back as 30.
		setting.saveSettings(false, -30);
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertFalse(setting.chkSound.isChecked());
		assertEquals(30, ((SeekBar) setting.findViewById(R.id.ripple_bar)).getProgress());
	}

	@Test
	public void soundBoxSavesAndSwitchesTheSound() {
		setting.chkSound.performClick();
		assertFalse(saved().getBoolean("KEY", true));
		assertFalse(WaterRipples.isSoundEnable);
	}

	@Test
	public void releasingTheBarSavesTheRadiusItShows() {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// Releasing the bar without moving it still saves its shown 10 as depth -10.
		listener.onStopTrackingTouch(bar);
		assertEquals("Ripple Radius: 10", ShadowToast.getTextOfLatestToast());
		assertEquals(-10, WaterRipples.DISPLACEMENT, 0);
		bar.setProgress(25);
		listener.onStopTrackingTouch(bar);
		assertEquals("Ripple Radius: 25", ShadowToast.getTextOfLatestToast());
		assertEquals(-25, WaterRipples.DISPLACEMENT, 0);
		assertEquals(-25, saved().getFloat("KEY1", 0), 0);
	}

	@Test
	public void marketButtonsOpenTheMarketOrSaySoWhenThereIsNone() {
		setting.findViewById(R.id.btn_rate_us).performClick();
		assertEquals("market://details?id=com.ixnovo.S6RainDropLiveWallpaper",
				shadowOf(setting).getNextStartedActivity().getDataString());
		setting.findViewById(R.id.btn_more_apps).performClick();
		assertEquals("market://search?q=pub:Sample Publisher", shadowOf(setting).getNextStartedActivity().getDataString());
		// From here, starting an Activity that nothing resolves throws, and Setting answers with a
		// toast.
		shadowOf(setting.getApplication()).checkActivities(true);
		setting.findViewById(R.id.btn_rate_us).performClick();
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperNamesTheAppAndOpensTheChooser() {
		setting.findViewById(R.id.btn_set_lw).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("'Rain Drop Live Wallpaper'"));
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(setting).getNextStartedActivity().getAction());
	}
}
