/*
 * The home-screen widget. Each widget shows the clock layout chosen for its id in SettingActivity,
 * and a tap on it opens SettingActivity for that id, carried as the last segment of the data Uri.
 * SettingActivity sends "action_pref_changed" with the id when the choice changes.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

public class PesoWidgetProvider extends AppWidgetProvider {
	private static final String ACTION_PREF_CHANGED = "action_pref_changed";
	private static final Uri WIDGET_URI = Uri.parse("content://org.garvivo.android.pesowoodenclock/widget");

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			updateWidget(context, appWidgetManager, appWidgetId);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PREF_CHANGED.equals(intent.getAction())) {
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId);
		} else {
			super.onReceive(context, intent);
		}
	}

	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		int index = ArtsConfig.getInstance().read("pref_key_clock_type" + appWidgetId, 0);
		RemoteViews views = new RemoteViews(context.getPackageName(), Config.sLayoutIds[index]);

		Intent intent = new Intent(context, SettingActivity.class);
		intent.setData(ContentUris.withAppendedId(WIDGET_URI, appWidgetId));
		views.setOnClickPendingIntent(R.id.LayoutWidget,
				PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
