/*
 * Pushes one RemoteViews to every placed player widget. The views show the current title and a
 * play or pause icon. Each button is wired to a service PendingIntent that carries its action
 * string for PlaybackService.
 */
package widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import audio.PlayerHolder
import com.lansafen.music.R
import com.lansafen.music.player.PlaybackService
import com.lansafen.music.player.PlayerWidget

/** Draws the home-screen widgets: the current song, and buttons that send their command to PlaybackService. */
object WidgetRenderer {
    fun update(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        // All placed widgets get the same views, so a single RemoteViews is built and sent to
        // every id.
        val ids = manager.getAppWidgetIds(ComponentName(context, PlayerWidget::class.java))
        // With no widgets placed there is nothing to draw, and the player is not read.
        if (ids.isEmpty()) return
        val player = PlayerHolder.player
        val views = RemoteViews(context.packageName, R.layout.widget_player)
        // A null player, item or title shows the "Nothing playing" text.
        views.setTextViewText(R.id.widget_title, player?.currentMediaItem?.mediaMetadata?.title ?: "Nothing playing")
        views.setImageViewResource(
            R.id.widget_toggle,
            if (player?.isPlaying == true) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
        )
        views.setOnClickPendingIntent(R.id.widget_toggle, command(context, "com.lansafen.music.widget.TOGGLE"))
        views.setOnClickPendingIntent(R.id.widget_next, command(context, "com.lansafen.music.widget.NEXT"))
        views.setOnClickPendingIntent(R.id.widget_prev, command(context, "com.lansafen.music.widget.PREV"))
        manager.updateAppWidget(ids, views)
    }

    /**
     * The request code is the action's hash, so the three buttons get distinct PendingIntents
     * instead of overwriting each other. FLAG_UPDATE_CURRENT refreshes an existing one.
     */
    private fun command(context: Context, action: String): PendingIntent =
        PendingIntent.getService(
            context, action.hashCode(), Intent(context, PlaybackService::class.java).setAction(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
}
