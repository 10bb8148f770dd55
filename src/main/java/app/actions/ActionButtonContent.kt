/*
 * Draws a button label: a box painted with background, padded by 22 and 12, holding one text whose
 * colour depends on enabled. Each call either runs the full node sequence and the text, or calls
 * composer.V when composer.S returns false.
 */
package app.actions

class ActionButtonContent(
    private val background: h0.F_2,
    private val text: String,
    private val enabled: Boolean
) : (y.T_2, O.r_2, Int) -> Unit {

    override fun invoke(
        scope: y.T_2,
        composer: O.r_2,
        changed: Int
    ) {
        // For example, changed = 17 gives composer.S(1, true), while changed = 16 gives
        // composer.S(0, false).
        if (composer.S(
                changed and 1,
                (changed and 0x11) != 16
            )
        ) {
            val modifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.a_2.a(a0.n_2.a, background, D.e_2.a(), 4),
                22,
                12
            )

            val measurePolicy = y.o_2.e(a0.b_2.f, false)
            val compositeKeyHash = composer.S.hashCode()
            val localMap = composer.l()
            val materialized = a0.a_2.d(composer, modifier)
            val constructor = y0.i_2.b
            composer.e0()
            if (composer.R) {
                composer.k(constructor)
            } else {
                composer.o0()
            }
            O.b_2.v(composer, y0.i_2.e, measurePolicy)
            O.b_2.v(composer, y0.i_2.d, localMap)
            val setHash = y0.i_2.f
            // The hash step runs on every R pass. On other passes it runs only when P() no longer
            // equals the key hash read above.
            if (composer.R || composer.P() != compositeKeyHash) {
                org.schabi.newpipe.extractor.services.youtube.d_2.m(compositeKeyHash, composer, compositeKeyHash, setHash)
            }
            O.b_2.v(composer, y0.i_2.c, materialized)

            // Disabled buttons show dimmed text.
            val textColor = if (enabled) {
                h0.u_2.c
            } else {
                h0.u_2.b(h0.u_2.c, 0.45f)
            }

            L.I2_2.b(
                text,
                null,
                textColor,
                0L,
                null,
                M0.k_2.u,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                196608,
                0,
                131034
            )
            // p(true) sits on the same branch as e0, so the two calls stay paired whenever the
            // body runs.
            composer.p(true)
        } else composer.V()

    }
}
