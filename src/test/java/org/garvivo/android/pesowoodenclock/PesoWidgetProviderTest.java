/*
 * Follows one home-screen widget end to end. It first shows the default clock, a tap opens
 * SettingActivity with the widget id in the data Uri, and choosing a clock there redraws the
 * widget.
 */
package org.garvivo.android.pesowoodenclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class PesoWidgetProviderTest {

	private static int shownClock(ViewGroup widget) {
		return shadowOf(((ImageView) widget.getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void widgetShowsItsClockOpensSettingsAndRedrawsWithTheChoice() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Nothing is stored yet for the new id, so the provider's read falls back to type 0, which
		// draws thumb01.
		int id = widgets.createWidget(PesoWidgetProvider.class, R.layout.clock01);
		ViewGroup widget = (ViewGroup) widgets.getViewFor(id);
		assertEquals(R.drawable.thumb01, shownClock(widget));

		widget.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, ContentUris.parseId(open.getData()));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		((PageHorizontalScrollView) settings.findViewById(R.id.PageHScrollView))
				.getPageViewAt(1).findViewById(R.id.Layout01).performClick();
		// Page 1, slot 1 is clock type 4. Idling the main looper delivers the action_pref_changed
		// broadcast, so the provider redraws with clock05.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.thumb05, shownClock((ViewGroup) widgets.getViewFor(id)));
	}
}
