/*
 * Live wallpaper service that runs a LibGdxApp inside each engine. onCreateEngine builds a new
 * engine on every call. The engine's initialize hook creates the app, registers it as the
 * wallpaper listener, and then passes it to the application wrapper.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;

import com.ixnovo.utils.AndroidApplicationLW;

@SuppressLint("ServiceCast")
public class TestLibdgxWallpaperService extends LibdgxWallpaperService{
	public static String imagePath = "rain.jpg";
	public static int isSetWallpaper = 0;
	public static boolean isPreviewHandle = false;
	SharedPreferences sharedPreferences;

	@Override
	public WallpaperService.Engine onCreateEngine ()
	{

		return new ExampleLibdgxWallpaperEngine(this);
	}

	public class ExampleLibdgxWallpaperEngine extends LibdgxWallpaperEngine
	{
		public ExampleLibdgxWallpaperEngine(LibdgxWallpaperService libdgxWallpaperService) {
			super(libdgxWallpaperService);
		}
		@Override
		protected void initialize(AndroidApplicationLW androidApplication)
		{
			
			// Each initialize call creates its own LibGdxApp, so engines never share an app
			// instance.
			LibGdxApp app = new LibGdxApp(androidApplication);
			setWallpaperListener(app);
			androidApplication.initialize(app,false);
		}
	}

}
