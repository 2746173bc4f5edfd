/*
 * Exercises SettingActivity under Robolectric: choosing and locking clocks, the capsule game and
 * its ad outcomes, page swipes with the dot indicator, the promo and icon pages, and the review
 * dialog. Clocks sit four to a page, so type t is slot t % 4 + 1 on page t / 4. Results are read
 * from visibility, drawable ids, stored ArtsConfig values and Robolectric's records of intents,
 * broadcasts and dialogs.
 */
package org.garvivo.android.pesowoodenclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import jp.maru.mrd.IconCell;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private static SettingActivity open(Intent intent) {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// Setup posts delayed work, among it the scroll to the current clock's page; 200 ms of
		// looper time lets that work run before the test looks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return settings;
	}

	private static View slot(SettingActivity settings, int page, int id) {
		return ((PageHorizontalScrollView) settings.findViewById(R.id.PageHScrollView)).getPageViewAt(page).findViewById(id);
	}

	private static int shown(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static int selectedDot(SettingActivity settings) {
		PageControlLayout dots = settings.findViewById(R.id.PageControl);
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shown(dots.getChildAt(i)) == R.drawable.kabegami_pager_on) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void choosingAnUnlockedClockStoresItAndTellsTheWidget() {
		// Widget id 7 travels as the Uri's last segment, as PesoWidgetProvider sends it, so the
		// choice is stored under "pref_key_clock_type7".
		Intent intent = new Intent().setData(Uri.parse("content://org.garvivo.android.pesowoodenclock/widget/7"));
		SettingActivity settings = open(intent);
		assertEquals(View.VISIBLE, slot(settings, 0, R.id.ImageFocus01).getVisibility());
		assertEquals(View.GONE, slot(settings, 0, R.id.ImageKey01).getVisibility());
		assertEquals(View.VISIBLE, slot(settings, 1, R.id.ImageKey02).getVisibility());

		slot(settings, 0, R.id.Layout02).performClick();
		assertEquals(View.GONE, slot(settings, 0, R.id.ImageFocus01).getVisibility());
		assertEquals(View.VISIBLE, slot(settings, 0, R.id.ImageFocus02).getVisibility());
		// Slot 2 on page 0 is type 1. The last broadcast targets PesoWidgetProvider with id 7, so
		// that widget redraws.
		assertEquals(1, ArtsConfig.getInstance().read("pref_key_clock_type7", 0));
		List<Intent> sent = shadowOf(settings.getApplication()).getBroadcastIntents();
		Intent update = sent.get(sent.size() - 1);
		assertEquals("action_pref_changed", update.getAction());
		assertEquals(PesoWidgetProvider.class.getName(), update.getComponent().getClassName());
		assertEquals(7, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		// Type 5 is still locked, so the stored choice stays 1 and the capsule animation view
		// appears instead.
		slot(settings, 1, R.id.Layout02).performClick();
		assertEquals(1, ArtsConfig.getInstance().read("pref_key_clock_type7", 0));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.GachaAnimView).getVisibility());
	}

	@Test
	public void capsuleGameRunsThenAShownAdEarnsAPointAndUnlocks() {
		// Starting from 4 points, one shown ad should reach 5, unlocking type 5 while type 6 stays
		// locked.
		MetapsHelper.setPoint(4);
		SettingActivity settings = open(null);
		GachaAnimImageView anim = settings.findViewById(R.id.GachaAnimView);
		settings.findViewById(R.id.ButtonGameGacha).performClick();
		assertEquals(R.drawable.img_capsule_01_en, shown(anim));

		// 1100 ms covers the whole capsule animation: it ends on its last frame and hides, then
		// the placeholder ad dialog shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(R.drawable.img_capsule_04_en, shown(anim));
		assertEquals(View.GONE, anim.getVisibility());
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(5, MetapsHelper.getPoint());
		assertEquals(R.drawable.peso_ma_5, shown(settings.findViewById(R.id.Image01)));
		assertEquals(View.GONE, slot(settings, 1, R.id.ImageKey02).getVisibility());
		assertEquals(View.VISIBLE, slot(settings, 1, R.id.ImageKey03).getVisibility());
	}

	@Test
	public void aFailedAdShowsTheMissImageWhichATapOrBackHides() {
		SettingActivity settings = open(null);
		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the default network marked inactive, the run is expected to end in the failed-ad
		// path: the miss image shows and no point is earned.
		shadowOf(cm).setDefaultNetworkActive(false);
		View miss = settings.findViewById(R.id.ImageGachaMiss);

		settings.findViewById(R.id.ButtonGameGacha).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(View.VISIBLE, miss.getVisibility());
		assertEquals(0, MetapsHelper.getPoint());
		miss.performClick();
		assertEquals(View.GONE, miss.getVisibility());

		settings.findViewById(R.id.ButtonGameGacha).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// Back while the miss image shows is consumed: it only hides the image and leaves the
		// activity open.
		assertTrue(settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, miss.getVisibility());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void swipesSettleOnAPageAndResumeScrollsToTheCurrentClock() {
		// Type 9 sits on page 9 / 4 = 2, so the screen opens scrolled to 2 * width with dot 2
		// selected.
		ArtsConfig.getInstance().write("pref_key_clock_type0", 9);
		SettingActivity settings = open(null);
		PageHorizontalScrollView pages = settings.findViewById(R.id.PageHScrollView);
		int width = pages.getWidth();
		assertEquals(2, selectedDot(settings));
		assertEquals(2 * width, pages.getScrollX());

		// Dragging left by 0.7 page moves the scroll from 2w to about 2.7w, which rounds to page
		// 3; the drag back by 0.7 ends near 2.3w, which rounds to page 2.
		swipe(pages, -0.7f * width);
		assertEquals(3, selectedDot(settings));
		assertEquals(3 * width, pages.getScrollX());
		swipe(pages, 0.7f * width);
		assertEquals(2, selectedDot(settings));
		// A 0.3 page drag stops near 1.7w, which still rounds to 2, so the view settles back on
		// page 2.
		swipe(pages, 0.3f * width);
		assertEquals(2, selectedDot(settings));
		assertEquals(2 * width, pages.getScrollX());
	}

	@Test
	public void fewerPagesKeepTheSelectedIndicatorAndAValidCurrentPage() {
		SettingActivity settings = open(null);
		PageControlLayout dots = settings.findViewById(R.id.PageControl);
		// Dropping to 3 pages while page 1 is current keeps dot 1 selected.
		dots.updatePage(1);
		dots.setPageCount(3);
		assertEquals(1, selectedDot(settings));

		// Here the current page 5 no longer fits in 3 pages, and a later updatePage(2) must still
		// select dot 2.
		dots.setPageCount(7);
		dots.updatePage(5);
		dots.setPageCount(3);
		dots.updatePage(2);
		assertEquals(2, selectedDot(settings));
	}

	private static void swipe(View view, float dx) {
		long t = SystemClock.uptimeMillis();
		// Leftward drags start at the right edge and rightward ones at the left, so the finger
		// stays inside the view for the whole drag.
		float x = dx < 0 ? view.getWidth() - 1 : 1;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, 10, 0));
		// The idle also advances Robolectric's clock past the settling scroll's duration, which is
		// why one computeScroll reaches the final offset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Robolectric draws no frames, so the settling scroll is advanced as a frame would.
		view.computeScroll();
	}

	@Test
	public void moreAppsShowsIconCellsAndBackCloses() {
		SettingActivity settings = open(null);
		// Page 5's cells get their placeholder during the idle in open(); MoreAstaActivity's cells
		// need an explicit idle before the loader's posted load runs.
		assertTrue(((IconCell) slot(settings, 5, R.id.myCell1)).getDrawable() != null);
		settings.findViewById(R.id.ButtonMoreApps).performClick();
		MoreAstaActivity more = Robolectric.buildActivity(MoreAstaActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((IconCell) more.findViewById(R.id.myCell16)).getDrawable() != null);

		more.findViewById(R.id.ButtonBack).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void promoCellsOpenTheirLinksAndAlarmActsAsOnTheMainScreen() {
		SettingActivity settings = open(null);
		slot(settings, 4, R.id.Layout01).performClick();
		// Page 4's first cell opens a link ending in "val=org.garvivo.android.pesobattery"; page
		// 6's second cell opens a plain ACTION_VIEW link.
		assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith("val=org.garvivo.android.pesobattery"));
		slot(settings, 6, R.id.Layout02).performClick();
		Intent link = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.facebook.com/pages/ExamplePageOne/100000000000001", link.getDataString());

		MainActivityTest.assertAlarmOpensOrExplains(settings, settings.findViewById(R.id.ButtonAlarm));
	}

	@Test
	public void reviewDialogShowsOnTheSixthOpeningOnly() {
		// With the count starting at 4, the fifth opening shows nothing and the sixth shows the
		// review GarvivoDialog. Yes closes it and opens a link ending in this app's package.
		ArtsConfig.getInstance().write("pref_key_back_count", 4);
		open(null);
		assertNull(ShadowDialog.getLatestDialog());

		SettingActivity sixth = open(null);
		Dialog review = ShadowDialog.getLatestDialog();
		assertTrue(review instanceof GarvivoDialog && review.isShowing());
		review.findViewById(R.id.ButtonYes).performClick();
		assertFalse(review.isShowing());
		assertTrue(shadowOf(sixth).getNextStartedActivity().getDataString().endsWith("val=org.garvivo.android.pesowoodenclock"));

		// A seventh opening shows no new dialog, and the stored count is expected to stay at 6.
		SettingActivity seventh = open(null);
		assertTrue(ShadowDialog.getLatestDialog() == review);
		assertEquals(6, ArtsConfig.getInstance().read("pref_key_back_count", 0));
		seventh.finish();

		// From 5, the next opening is the sixth again, and this time No only closes the dialog.
		ArtsConfig.getInstance().write("pref_key_back_count", 5);
		open(null);
		review = ShadowDialog.getLatestDialog();
		review.findViewById(R.id.ButtonNo).performClick();
		assertFalse(review.isShowing());
	}
}
