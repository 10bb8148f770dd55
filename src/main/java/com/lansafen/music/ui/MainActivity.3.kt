package com.lansafen.music.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Smartphone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed
import app.actions.QueueController
import app.ThemedBorderBox
import app.data.LinkEntity

class MainActivity : ComponentActivity() {
    val queue = QueueController(0)

    @Composable
    fun PlayerBar(link: LinkEntity) {
        val context = LocalContext.current
        // This scope lasts as long as PlayerBar stays in the composition. Coroutines that LinkCard
        // launches in it are cancelled when PlayerBar leaves.
        val scope = rememberCoroutineScope()

        ThemedBorderBox(
            Modifier
                .padding(horizontal = 16.dp, vertical = 5.dp)
                .fillMaxWidth(),
            RoundedCornerShape(18),
            12
        ) {
            LinkCard(link, scope, context)
        }
    }

    @Composable
    fun AccountSection(
        onClick: () -> Unit,
        onDismiss: () -> Unit
    ) {
        val context = LocalContext.current
        // Metadata of the item currently held by the queue, if there is one
        val metadata = queue.currentItem.value?.t

        ThemedBorderBox(
            Modifier
                .padding(horizontal = 14.dp)
                .fillMaxWidth()
                .clickable { onClick() }
                .pointerInput(Unit) {
                    // Keyed on Unit, so the gesture detector is not restarted on recomposition. A
                    // tap on this box runs onClick, and a long press runs onDismiss.
                    detectTapGestures(onLongPress = { onDismiss() })
                },
            RoundedCornerShape(22),
            8
        ) {
            // metadata is null while the queue holds no current item, and it is passed on as null.
            NowPlayingContent(onDismiss, context, metadata)
        }
    }
}
