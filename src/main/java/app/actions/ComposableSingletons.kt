package app.actions

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/** The labels of the phone track menu (DropdownMenuContent) and the texts of the licences dialog. */
object ComposableSingletons {
    val playText: @Composable () -> Unit = { Text("Play") }
    val playNextText: @Composable () -> Unit = { Text("Play next") }
    val addToQueueText: @Composable () -> Unit = { Text("Add to queue") }
    val addToPlaylistText: @Composable () -> Unit = { Text("Add to playlist") }
    val shareText: @Composable () -> Unit = { Text("Share") }
    val markTrueText: @Composable () -> Unit = { Text("This is music") }
    val markFalseText: @Composable () -> Unit = { Text("Not music") }
    val clearMarkText: @Composable () -> Unit = { Text("Forget my choice") }
    val licensesTitle: @Composable () -> Unit = { Text("Open-source licenses") }
    val licensesText: @Composable () -> Unit = {
        Text(
            "Lumenbeat uses these open-source projects:\n\n\u2022 yt-dlp — The Unlicense\n\u2022 youtubedl-android (user-one / user-two) — GPL-3.0\n\u2022 FFmpeg — LGPL-2.1+/GPL\n\u2022 Python (bundled by youtubedl-android) — PSF License\n\u2022 AndroidX Media3 / ExoPlayer — Apache-2.0\n\u2022 Jetpack Compose, Room, WorkManager, Palette, Core — Apache-2.0\n\u2022 Kotlin & kotlinx.coroutines — Apache-2.0\n\u2022 jaudiotagger — LGPL-2.1\n\u2022 Material Symbols / Icons — Apache-2.0\n\nFull license texts are available at the respective project websites.",
            Modifier.verticalScroll(rememberScrollState()),
            fontSize = 13.sp,
        )
    }
}
