/*
 * Redraws the home-screen widget on each update broadcast by passing the context to
 * WidgetRenderer; the given widget ids are not used.
 */
package com.lansafen.music.player

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import widget.WidgetRenderer

class PlayerWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        WidgetRenderer.update(context)
    }
}
