/*
 * A Material Surface whose fill is the theme's surfaceVariant at 60% opacity. By default it has 24
 * dp rounded corners and a 2 dp shadow.
 */
package ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A translucent card. */
@Composable
fun GlassSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(24.dp),
    elevation: Dp = 2.dp,
    content: @Composable () -> Unit,
) {
    // Content behind the card shows through because alpha 0.6 is applied to the colour only, not
    // to the content.
    Surface(
        modifier = modifier,
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f),
        shadowElevation = elevation,
        content = content,
    )
}
