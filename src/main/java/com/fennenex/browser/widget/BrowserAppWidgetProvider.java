package com.fennenex.browser.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fennenex.browser.R;
import com.fennenex.browser.utils.ApplicationHelper;

/**
 * The home-screen search bar: a tap opens the browser on a new tab with its search bar focused.
 */
public class BrowserAppWidgetProvider extends AppWidgetProvider {

    /**
     * Present (any value) on an intent that must open a new tab and focus the search bar.
     */
    public static final String EXTRA_FOCUS_OMNIBAR = "com.fennenex.browser.EXTRA_FOCUS_OMNIBAR";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Through the launcher, so that the terms and onboarding still come first; it forwards the
        // extra to the browser.
        Intent intent = ApplicationHelper.getBrandHelper().createLauncherIntent()
                .putExtra(EXTRA_FOCUS_OMNIBAR, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ntent_widget_search);
            views.setOnClickPendingIntent(R.id.ntent_launch_widget, pendingIntent);
            views.setOnClickPendingIntent(R.id.ntent_widget_search_icon, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
