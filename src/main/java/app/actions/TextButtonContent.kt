/*
 * Builds a button content lambda that shows the count as text, for example "15 minutes" for 15.
 */
package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private fun TextButtonContent(minutes: Int): @Composable RowScope.() -> Unit {
    return {
        Text("$minutes minutes")
    }
}
