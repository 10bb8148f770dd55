/*
 * Defines the app's colour palette and a few composables that draw surfaces in the current accent
 * colours. AccentTheme has to wrap the rest of the UI. It fades the accent's two colours toward
 * new targets, builds a dark or light Material scheme from them, and publishes the faded accent
 * and the dark flag through composition locals. ThemedBorderBox, ActionButton and LiquidBackground
 * read those locals to tint their fills, borders and moving blobs, so they all follow the same
 * fade when the accent changes.
 */
package app.actions

import android.content.res.Configuration
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object AppTheme {
    /**
     * DarkBackground serves as the dark scheme's background and its onPrimary. It is also the
     * light scheme's text colour, so it appears in both modes.
     */
    val DarkBackground = Color(0xFF09090B)
    val DarkSurface = Color(0xFF27272A)
    val DisabledColor = Color(0xFF3F3F46)
    val LightContent = Color(0xFFE4E4E7)
    val AccentTeal = Color(0xFF2DE2D6)
    val AccentViolet = Color(0xFF9B5CFF)

    /**
     * There is no default: reading this outside AccentTheme throws, and ThemedBorderBox,
     * ActionButton and LiquidBackground all read it.
     */
    val LocalAccentColors = compositionLocalOf<Accent> { error("No accent provided") }
    /**
     * Defaults to false, so content outside AccentTheme gets the light styling.
     */
    val LocalDarkTheme = compositionLocalOf { false }

    val HeadlineStyle = TextStyle(fontSize = 30.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Serif)

    // Provides the animated accent, the dark flag and a matching Material colour scheme to the content.
    @Composable
    fun AccentTheme(
        accent: Accent,
        dark: Boolean = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES,
        content: @Composable () -> Unit
    ) {
        // On first composition the state starts at the target colour without animating. Later
        // accent changes fade over 900 ms. Both colours use the same duration, so primary and
        // secondary stay in step during a switch.
        val animPrimary by animateColorAsState(accent.primary, tween(durationMillis = 900), label = "primary")
        val animSecondary by animateColorAsState(accent.secondary, tween(durationMillis = 900), label = "secondary")
        // The default for dark comes from the configuration's night-mode bits, so the scheme
        // follows the system setting unless the caller passes a value.
        val colorScheme = if (dark) {
            darkColorScheme(
                primary = animPrimary,
                onPrimary = DarkBackground,
                secondary = animSecondary,
                background = DarkBackground,
                onBackground = LightContent,
                surface = DarkBackground,
                onSurface = LightContent,
                surfaceVariant = DarkSurface
            )
        } else {
            // The light scheme uses the accent colours the other way round.
            lightColorScheme(
                primary = animSecondary,
                secondary = animPrimary,
                background = Color(0xFFF7F7FA),
                onBackground = DarkBackground,
                surface = Color(0xFFF7F7FA),
                onSurface = DarkBackground,
                surfaceVariant = LightContent
            )
        }
        // Children receive the animated colours, not the target accent, so everything tinted by
        // LocalAccentColors fades along with the scheme.
        CompositionLocalProvider(
            LocalAccentColors provides Accent(animPrimary, animSecondary),
            LocalDarkTheme provides dark
        ) {
            // MaterialTheme sits inside the provider, so its content can read both the Material
            // scheme and the two app locals.
            MaterialTheme(colorScheme = colorScheme, content = content)
        }
    }

    // Column with a translucent gradient fill and a gradient border tinted by the accent.
    @Composable
    fun ThemedBorderBox(
        modifier: Modifier,
        shape: Shape = RoundedCornerShape(24.dp),
        padding: Dp = 16.dp,
        content: @Composable ColumnScope.() -> Unit
    ) {
        val isDark = LocalDarkTheme.current
        // Dark mode gets a faint white wash from 10% to 4% alpha, and light mode a much stronger
        // one from 75% to 45%. In both cases the box stays partly see-through over whatever lies
        // behind it.
        val fill = if (isDark) {
            Brush.linearGradient(listOf(Color.White.copy(alpha = 0.1f), Color.White.copy(alpha = 0.04f)))
        } else {
            Brush.linearGradient(listOf(Color.White.copy(alpha = 0.75f), Color.White.copy(alpha = 0.45f)))
        }
        // With no start or end given, the gradient runs diagonally from the top-left to the
        // bottom-right. The border goes from bright white through almost clear to a 35% accent
        // tint at the far corner.
        val borderBrush = Brush.linearGradient(
            listOf(
                Color.White.copy(alpha = if (isDark) 0.35f else 0.9f),
                Color.White.copy(alpha = 0.04f),
                LocalAccentColors.current.primary.copy(alpha = 0.35f)
            )
        )
        // Modifier order matters here. Clipping comes before the fill so the fill takes the shape.
        // The border is drawn after the fill so it sits on top. Padding comes last so it insets
        // only the content, not the border.
        Column(
            modifier = modifier
                .clip(shape)
                .background(fill)
                .border(1.dp, borderBrush, shape)
                .padding(padding),
            content = content
        )
    }

    // Pill button filled with the accent gradient, or a muted gradient when disabled.
    @Composable
    fun ActionButton(
        text: String,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) {
        val accent = LocalAccentColors.current
        // When disabled, a muted grey gradient replaces the accent gradient, so the button no
        // longer shows the theme colour.
        val brush = if (enabled) {
            Brush.horizontalGradient(listOf(accent.primary, accent.secondary))
        } else {
            Brush.horizontalGradient(
                listOf(DisabledColor.copy(alpha = 0.55f), DisabledColor.copy(alpha = 0.35f))
            )
        }
        // The container is transparent in both states and the content padding is zero, so the
        // inner Box's gradient covers the whole pill. The text padding therefore lives on that Box
        // rather than on the Button.
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            Box(
                modifier = Modifier
                    .background(brush)
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = text)
            }
        }
    }

    // Full-size background with two slowly moving accent blobs.
    @Composable
    fun LiquidBackground(modifier: Modifier = Modifier) {
        val accent = LocalAccentColors.current
        val isDarkTheme = LocalDarkTheme.current
        // Both phases run on one infinite transition and reverse at each end, so each blob sweeps
        // back and forth without jumping. Their periods differ, 14 s and 19 s, so the two blobs
        // drift out of step with each other.
        val transition = rememberInfiniteTransition(label = "liquid")
        val phase1 by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(durationMillis = 14000, easing = LinearEasing), RepeatMode.Reverse),
            label = "p1"
        )
        val phase2 by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(durationMillis = 19000, easing = LinearEasing), RepeatMode.Reverse),
            label = "p2"
        )
        // Same light background as the light colour scheme in AccentTheme.
        val background = if (isDarkTheme) DarkBackground else Color(0xFFF7F7FA)
        // Dark mode uses stronger blobs than light mode, so the colour stays visible against the
        // near-black background.
        val blobAlpha = if (isDarkTheme) 0.55f else 0.35f

        BoxWithConstraints(modifier = modifier.fillMaxSize().background(background)) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // The radius is 60% of the shorter side. On a 1080×2400 canvas that gives 648 px,
                // so each blob covers a large part of the width.
                val radius = size.minDimension * 0.6f
                // The first blob moves along 30% of the height from the left edge to the right
                // edge. For example, phase1 = 0.25 on a 1080-wide canvas puts its centre at x =
                // 270.
                drawCircle(
                    color = accent.primary.copy(alpha = blobAlpha),
                    radius = radius,
                    center = Offset(size.width * phase1, size.height * 0.3f)
                )
                // The second blob uses 1 − phase2, so it starts at the right edge and moves left
                // along 70% of the height. This keeps the two blobs generally apart on the screen.
                drawCircle(
                    color = accent.secondary.copy(alpha = blobAlpha),
                    radius = radius,
                    center = Offset(size.width * (1f - phase2), size.height * 0.7f)
                )
            }
        }
    }
}
