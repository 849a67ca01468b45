/*
 * Settings screen for the live wallpaper. It loads a banner ad and an interstitial ad, wires three
 * buttons that open store pages or the live wallpaper chooser, and edits two values: a sound flag
 * and a ripple displacement. Both values live in static fields of WaterRipples. retrieveSettings
 * copies them from SharedPreferences into those fields before the widgets are filled. After that,
 * each widget change writes the fields and saves both values together through saveSettings.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Setting extends Activity implements OnClickListener {
	SharedPreferences sharedPreferences;

	private InterstitialAd intAd;
	private static final String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	CheckBox chkSound;
	AdView adview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADD CONTENT VIEW
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before setContentView, because Android refuses window
		// features once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);

		// MONETIZATION
		adview = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		// Interstitial, shown as soon as it has loaded
		intAd = new InterstitialAd(this);
		intAd.setAdUnitId(adUnitId);
		// The listener is attached before loadAd, so the onAdLoaded callback cannot be missed. It
		// shows the interstitial as soon as the load finishes.
		intAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				if (intAd.isLoaded()) {
					intAd.show();
				}
			}
		});

		intAd.loadAd(new AdRequest.Builder().build());

		// Rate
		btn_rate_us = findViewById(R.id.btn_rate_us);
		btn_rate_us.setOnClickListener(this);

		// Setting LW
		btn_set_lw = findViewById(R.id.btn_set_lw);
		btn_set_lw.setOnClickListener(this);
		// More apps
		btn_more_apps = findViewById(R.id.btn_more_apps);
		btn_more_apps.setOnClickListener(this);

		// Sound check Box
		chkSound = findViewById(R.id.chkSound);
		// This must run before setChecked and setProgress, because both read the WaterRipples
		// fields it fills. The checkbox is set before its listener is attached, so this initial
		// value is not saved back.
		retrieveSettings();
		chkSound.setChecked(WaterRipples.isSoundEnable);
		rippleRadius = findViewById(R.id.ripple_bar);
		int position = (int) WaterRipples.DISPLACEMENT;
		// The bar shows the negated displacement, so the default of -10 appears as progress 10.
		rippleRadius.setProgress(-position);

		rippleRadius.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// This is seeded with the current progress, so releasing the bar without moving it
			// writes the same value back.
			int progressChanged = rippleRadius.getProgress();

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Toast.makeText(Setting.this,
						"Ripple Radius: " + progressChanged, Toast.LENGTH_SHORT).show();
				// The progress is negated back: progress 25 stores DISPLACEMENT as -25, and then
				// both values are saved together.
				WaterRipples.DISPLACEMENT = -progressChanged;
				saveSettings(WaterRipples.isSoundEnable,
						WaterRipples.DISPLACEMENT);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This only records the value. It is applied and saved when the touch ends, so
				// dragging does not write preferences at every step.
				progressChanged = progress;
			}
		});
		chkSound.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked)
					WaterRipples.isSoundEnable = true;
				else
					WaterRipples.isSoundEnable = false;
				// Both values are saved even though only the sound flag changed, and DISPLACEMENT
				// is written unchanged.
				saveSettings(WaterRipples.isSoundEnable,
						WaterRipples.DISPLACEMENT);

			}
		});

	}

	/**
	 * Writes both values under the same file and keys that retrieveSettings reads. commit() writes
	 * synchronously. A null soundEnable throws when it is unboxed.
	 */
	public void saveSettings(Boolean soundEnable, float displacement) {
		SharedPreferences sharedPrefs = getSharedPreferences("LWallpaer",
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putBoolean("KEY", soundEnable);
		editor.putFloat("KEY1", displacement);
		editor.commit();
	}

	/**
	 * This reads the same file and keys that saveSettings writes. If nothing has been saved yet,
	 * sound defaults to on and displacement to -10.
	 */
	public void retrieveSettings() {
		SharedPreferences sharedPrefs = getSharedPreferences("LWallpaer",
				Context.MODE_PRIVATE);
		WaterRipples.isSoundEnable = sharedPrefs.getBoolean("KEY", true);
		WaterRipples.DISPLACEMENT = sharedPrefs.getFloat("KEY1", -10);
	}

	private SeekBar rippleRadius = null;
	Button btn_rate_us, btn_set_lw, btn_more_apps;

	@Override
	public void onClick(View v) {
		// Each branch starts an external activity. If no app can handle the intent, the
		// ActivityNotFoundException is caught and reported with a toast instead of ending the
		// activity.
		switch (v.getId()) {
		case R.id.btn_rate_us:
			try {
				Uri uri = Uri.parse("market://details?id="
						+ getBaseContext().getPackageName());

				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Couldn't launch the market",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_set_lw:

			// The hint is shown before the chooser is launched and names the app label the user
			// should pick from the list.
			Toast toast = Toast.makeText(
					this,
					"Choose '" + getResources().getString(R.string.app_name)
							+ "' from the list to start the Live Wallpaper.",
					Toast.LENGTH_LONG);

			toast.show();
			Intent i = new Intent();
			i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Couldn't open the live wallpaper chooser",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_more_apps:
			try {

				Uri uri_pub = Uri.parse("market://search?q=pub:Sample Publisher");
				Intent goToMarket_pub = new Intent(Intent.ACTION_VIEW, uri_pub);

				startActivity(goToMarket_pub);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Couldn't launch the market",
						Toast.LENGTH_LONG).show();
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
