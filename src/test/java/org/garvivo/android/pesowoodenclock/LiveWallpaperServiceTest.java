/*
 * Checks the live wallpaper's stage choice. The engine loads the stage stored under
 * "pref_key_wallpaper", a double tap switches to the other stage and stores it, and a new engine
 * starts from the stored value. Robolectric creates the service, the test drives the engine
 * itself, and the loaded bitmap is read back by reflection.
 */
package org.garvivo.android.pesowoodenclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

	/**
	 * setupService creates the service, but no wallpaper host attaches the engine here, so its
	 * onCreate is called by hand.
	 */
	private static LiveWallpaperService.WallpaperEngine startEngine() {
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	/** The stage image the engine has loaded. */
	private static int stage(WallpaperService.Engine engine) throws Exception {
		// Reads the private mBitmapBack field; getCreatedFromResId gives the drawable resource the
		// bitmap was decoded from.
		Field field = LiveWallpaperService.WallpaperEngine.class.getDeclaredField("mBitmapBack");
		field.setAccessible(true);
		return shadowOf((Bitmap) field.get(engine)).getCreatedFromResId();
	}

	private static void tap(WallpaperService.Engine engine) {
		engine.onCommand("android.wallpaper.tap", 10, 10, 0, null, false);
	}

	@Test
	public void doubleTapSwitchesTheStoredStageAndASingleTapDoesNot() throws Exception {
		ArtsConfig.getInstance().write("pref_key_wallpaper", 1);
		LiveWallpaperService.WallpaperEngine engine = startEngine();
		assertEquals(R.drawable.img_livewall02, stage(engine));

		tap(engine);
		assertEquals(R.drawable.img_livewall02, stage(engine));
		tap(engine);
		assertEquals(R.drawable.img_livewall01, stage(engine));
		assertEquals(0, ArtsConfig.getInstance().read("pref_key_wallpaper", 1));

		assertEquals(R.drawable.img_livewall01, stage(startEngine()));
	}
}
