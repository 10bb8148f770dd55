package app.actions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The labels of the phone track menu (DropdownMenuContent). */
object ComposableSingletons {
    val firstActionText: @Composable () -> Unit = { Text("Play") }
    val secondActionText: @Composable () -> Unit = { Text("Play next") }
    val thirdActionText: @Composable () -> Unit = { Text("Add to queue") }
    val fourthActionText: @Composable () -> Unit = { Text("Add to playlist") }
    val fifthActionText: @Composable () -> Unit = { Text("Share") }
    val markTrueText: @Composable () -> Unit = { Text("This is music") }
    val markFalseText: @Composable () -> Unit = { Text("Not music") }
    val clearMarkText: @Composable () -> Unit = { Text("Forget my choice") }
}
