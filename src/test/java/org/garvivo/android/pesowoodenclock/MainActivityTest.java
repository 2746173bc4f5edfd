/*
 * Drives the launcher screen under Robolectric: the clock preview and its first-tap hint, the
 * widget and live wallpaper dialogs, the alarm button and the blog screen. Each follow-on screen
 * is built from the intent MainActivity actually started, so the tests cover real hand-offs.
 * SettingActivityTest reuses the alarm check.
 */
package org.garvivo.android.pesowoodenclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The thumbnail drawn by the clock layout that a container holds. */
	static int shownClock(ViewGroup container) {
		// The container holds the inflated clock layout, and that layout's first child is the face
		// ImageView; its drawable's resource id identifies the clock.
		ImageView face = (ImageView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		return shadowOf(face.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Pops the oldest started intent, or returns null when none is queued, which the live
	 * wallpaper test relies on.
	 */
	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void previewShowsTheStoredClockAndTheOneChosenInSettings() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup clock = main.get().findViewById(R.id.LayoutClock);
		assertEquals(R.drawable.thumb01, shownClock(clock));

		clock.performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(main.get())).setup().get();
		PageHorizontalScrollView pages = settings.findViewById(R.id.PageHScrollView);
		// The third slot on page 0 is expected to show as thumb03 in the preview afterwards.
		pages.getPageViewAt(0).findViewById(R.id.Layout03).performClick();

		// Only a pause and resume happen in between, so the preview must re-read the stored choice
		// on resume.
		main.pause().resume();
		assertEquals(R.drawable.thumb03, shownClock(clock));
	}

	@Test
	public void hintShowsUntilTheClockIsTappedAndTheTapOpensSettings() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.TextInitTap).getVisibility());

		main.findViewById(R.id.LayoutClock).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// The tap stores "first_tap", which is why a second MainActivity starts with the hint
		// gone.
		assertTrue(ArtsConfig.getInstance().read("first_tap", false));

		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.TextInitTap).getVisibility());
	}

	@Test
	public void widgetDialogClosesOnBack() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ButtonSetWGT).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The widget button shows a GarvivoDialog, and that dialog's own back button dismisses it.
		assertTrue(dialog instanceof GarvivoDialog && dialog.isShowing());

		dialog.findViewById(R.id.ButtonBack).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void liveWallpaperDialogYesOpensTheChooserAndNoOnlyCloses() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ButtonSetLWP).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ButtonYes).performClick();
		// Yes starts the live wallpaper chooser and closes the dialog; No closes it without
		// starting anything.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted(main).getAction());
		assertFalse(dialog.isShowing());

		main.findViewById(R.id.ButtonSetLWP).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ButtonNo).performClick();
		assertNull(nextStarted(main));
		assertFalse(dialog.isShowing());
	}

	/** The alarm button opens the system alarm screen, or explains why not when nothing handles it. */
	static void assertAlarmOpensOrExplains(Activity activity, View alarm) {
		alarm.performClick();
		// By default Robolectric starts any intent, so the first press records ACTION_SET_ALARM.
		assertEquals(AlarmClock.ACTION_SET_ALARM, nextStarted(activity).getAction());

		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity handles, as on a device without an alarm app; the button must then show an
		// alert with alarm_limited_msg.
		shadowOf(activity.getApplication()).checkActivities(true);
		alarm.performClick();
		assertEquals(activity.getString(R.string.alarm_limited_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void alarmOpensTheSystemAlarmScreenOrExplainsWhyNot() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertAlarmOpensOrExplains(main, main.findViewById(R.id.ButtonSetAlarm));
	}

	@Test
	public void blogLoadsItsAddressAndBackCloses() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ButtonBlog).performClick();
		// BlogActivity is built from the intent MainActivity started, and must load blog_url into
		// its WebView.
		BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, nextStarted(main)).setup().get();
		WebView web = blog.findViewById(R.id.WebViewBlog);
		assertEquals(blog.getString(R.string.blog_url), shadowOf(web).getLastLoadedUrl());

		blog.findViewById(R.id.ButtonBack).performClick();
		assertTrue(blog.isFinishing());
	}
}
