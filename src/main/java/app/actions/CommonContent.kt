package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels shared by dialogs. */
object CommonContent {
    val dismissLabel: @Composable RowScope.() -> Unit = { Text("Later") }
}
