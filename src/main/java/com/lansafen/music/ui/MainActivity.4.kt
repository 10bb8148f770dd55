package com.lansafen.music.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import app.data.Song
import player.GlassCard
import player.LocalAccentColors
import player.PlayerBackground
import player.QueueState
import player.SheetColor
import player.formatSpeed
import player.formatTime

class MainActivity : ComponentActivity() {
    val audioState = QueueState(0)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun NowPlayingScreen(
        onClose: () -> Unit,
        isQueueMode: Boolean,
    ) {
        val context = LocalContext.current
        // Without a controller the function returns before anything is composed, so no player UI,
        // back handler or sheet appears until one exists.
        val controller = audioState.currentController() ?: return
        val metadata = audioState.currentMediaItem.value?.mediaMetadata

        val position = remember { mutableLongStateOf(0L) }
        val duration = remember { mutableLongStateOf(0L) }
        // Slider value while the user drags it; null when not dragging
        val dragValue = remember { mutableStateOf<Float?>(null) }

        // Polls playback position and duration while the screen is shown
        LaunchedEffect(controller) {
            // The loop has no exit of its own; it stops when the screen leaves composition or the
            // controller changes, because LaunchedEffect cancels it at the delay.
            while (true) {
                position.longValue = controller.currentPosition
                // A negative duration is clamped to 0, so the slider fraction and the duration
                // text see 0 rather than a negative value.
                duration.longValue = controller.duration.coerceAtLeast(0L)
                delay(500)
            }
        }

        // 0 hides the bottom sheet; any other value shows it
        val sheetTab = remember { mutableIntStateOf(if (isQueueMode) 1 else 0) }
        // remember only uses isQueueMode on first composition, so this keeps the sheet state in
        // step when the argument changes later.
        LaunchedEffect(isQueueMode) {
            sheetTab.intValue = if (isQueueMode) 1 else 0
        }

        val showPlaylistDialog = remember { mutableStateOf(false) }

        BackHandler { onClose() }

        Box(Modifier.fillMaxSize()) {
            PlayerBackground()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onClose) {
                        Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
                    }
                    Text(
                        "Now playing",
                        Modifier.weight(1f),
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    // This opens the sheet on tab 1, the same tab used for queue mode.
                    TextButton(onClick = { sheetTab.intValue = 1 }) {
                        Icon(Icons.AutoMirrored.Filled.List, contentDescription = null)
                    }
                }
                Spacer(Modifier.height(24.dp))
                GlassCard(
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .pointerInput(Unit) {
                            // Only upward movement, a negative dragAmount, opens the sheet.
                            // Downward drags on the artwork are ignored.
                            detectVerticalDragGestures { _, dragAmount ->
                                if (dragAmount < 0f) sheetTab.intValue = 1
                            }
                        },
                    RoundedCornerShape(36.dp),
                    10.dp,
                ) {
                    Artwork()
                }
                Spacer(Modifier.height(28.dp))
                Text(
                    metadata?.title?.toString() ?: "",
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Text(
                    metadata?.artist?.toString() ?: "",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.65f),
                )
                Spacer(Modifier.height(16.dp))
                val sliderValue = dragValue.value
                    ?: if (duration.longValue > 0L) position.longValue.toFloat() / duration.longValue else 0f
                Slider(
                    value = sliderValue,
                    onValueChange = { dragValue.value = it },
                    onValueChangeFinished = {
                        dragValue.value?.let { controller.seekTo((it * duration.longValue).toLong()) }
                        dragValue.value = null
                    },
                )
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(formatTime(position.longValue), fontSize = 12.sp)
                    Spacer(Modifier.weight(1f))
                    Text(
                        formatSpeed(audioState.playbackSpeed.floatValue),
                        Modifier
                            .clip(RoundedCornerShape(50))
                            .clickable { showSpeedDialog(context) }
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.weight(1f))
                    Text(formatTime(duration.longValue), fontSize = 12.sp)
                }
                Spacer(Modifier.height(8.dp))
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = { toggleShuffle() }) {
                        ShuffleIcon()
                    }
                    IconButton(onClick = { controller.seekToPrevious() }, modifier = Modifier.size(56.dp)) {
                        Icon(Icons.Filled.SkipPrevious, contentDescription = null)
                    }
                    val accentColors = LocalAccentColors.current
                    Box(
                        Modifier
                            .size(78.dp)
                            .clip(CircleShape)
                            .background(Brush.linearGradient(listOf(Color(accentColors.start), Color(accentColors.end))))
                            .clickable { togglePlayPause() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            if (audioState.isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            contentDescription = null,
                            modifier = Modifier.size(42.dp),
                            tint = Color.White,
                        )
                    }
                    IconButton(onClick = { skipToNext(context) }, modifier = Modifier.size(56.dp)) {
                        Icon(Icons.Filled.SkipNext, contentDescription = null)
                    }
                    IconButton(onClick = { cycleRepeatMode() }) {
                        RepeatIcon()
                    }
                }
                Spacer(Modifier.weight(1f))
                GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(26.dp), 4.dp) {
                    BottomActions(sheetTab, showPlaylistDialog)
                }
            }
        }

        // Any nonzero tab shows the sheet. Dismissing it writes 0, which is the only way it closes
        // here.
        if (sheetTab.intValue != 0) {
            ModalBottomSheet(
                onDismissRequest = { sheetTab.intValue = 0 },
                containerColor = SheetColor.copy(alpha = 0.96f),
            ) {
                PlayerSheet(sheetTab)
            }
        }

        if (showPlaylistDialog.value) {
            val uri = audioState.currentUri()
            // The dialog needs a uri. While there is none, nothing is shown and showPlaylistDialog
            // stays true.
            if (uri != null) {
                // Only the uri and title come from the current item. The other Song fields are
                // passed as empty strings and zeros.
                val song = Song(uri, metadata?.title?.toString() ?: "", "", "", 0L, 0L)
                AddToPlaylistDialog(song) { showPlaylistDialog.value = false }
            }
        }
    }
}
