/*
 * Draws two gradient blobs whose positions are scaled by two values read from scope.b. Each blob
 * goes from a palette colour combined with alpha to h0.u_2.f. The first blob's x follows firstAnim
 * and the second's x follows secondAnim, with the y axes crossed.
 */
package app.actions

import android.os.Build

// Two radial-gradient blobs whose centres follow the two animations.
class SkeletonContent(
    private val palette: Accent,
    private val alpha: Float,
    private val firstAnim: t.H_2,
    private val secondAnim: t.H_2
) : (y.s_2, O.r_2, Int) -> Unit {

    override fun invoke(
        scope: y.s_2,
        composer: O.r_2,
        changed: Int
    ) {
        var dirty = changed
        // When neither the 2 bit nor the 4 bit of changed is set, composer.f(scope) is asked,
        // adding 4 if it returns true and 2 otherwise.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.f(scope)) 4 else 2)
        }
        // For example, changed 0 with composer.f false gives dirty 2, so composer.S gets (0,
        // true).
        if (composer.S(dirty and 1, (dirty and 0x13) != 18)) {
            val maxW = T0.a_2.h(scope.b).toFloat()
            val maxH = T0.a_2.g(scope.b).toFloat()

            // The extra modifier is only applied from API 31 on.
            val glowSize = if (Build.VERSION.SDK_INT >= 31) {
                n3.q_2.f(90)
            } else {
                a0.n_2.a
            }

            val blob1Modifier = androidx.compose.foundation.layout.c_2.b.f(glowSize)

            // For example, with maxW 1000, maxH 800 and both animation values 0.5, the centre is
            // (400, 200) and the radius is 900.
            val blob1 = c1.l_2.p(
                listOf(
                    h0.u_2(h0.u_2.b(palette.primary, alpha)),
                    h0.u_2(h0.u_2.f)
                ),
                g0.f_2.a(
                    maxW * ((firstAnim.p.value as Number).toFloat() * 0.6f + 0.1f),
                    maxH * ((secondAnim.p.value as Number).toFloat() * 0.2f + 0.15f)
                ),
                maxW * 0.9f
            )
            y.o_2.a(androidx.compose.foundation.a_2.a(blob1Modifier, blob1, null, 6), composer, 0)

            val blob2Modifier = androidx.compose.foundation.layout.c_2.b.f(glowSize)

            // With the same values the centre is (1000 × (0.9 − 0.3), 800 × 0.75) = (600, 600) and
            // the radius is 1000, so the blobs sit on opposite sides.
            val blob2 = c1.l_2.p(
                listOf(
                    h0.u_2(h0.u_2.b(palette.secondary, alpha)),
                    h0.u_2(h0.u_2.f)
                ),
                g0.f_2.a(
                    maxW * (0.9f - (secondAnim.p.value as Number).toFloat() * 0.6f),
                    maxH * ((firstAnim.p.value as Number).toFloat() * 0.2f + 0.65f)
                ),
                maxW
            )
            y.o_2.a(androidx.compose.foundation.a_2.a(blob2Modifier, blob2, null, 6), composer, 0)
        } else {
            composer.V()
        }
    }
}
