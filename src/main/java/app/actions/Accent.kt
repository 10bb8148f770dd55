package app.actions

import androidx.compose.ui.graphics.Color

/**
 * Pair of accent colours. Two Accents are equal when both primary and secondary are equal.
 */
data class Accent(val primary: Color, val secondary: Color) {
    // The output labels primary as a and secondary as b.
    override fun toString() = "Accent(a=$primary, b=$secondary)"
}
