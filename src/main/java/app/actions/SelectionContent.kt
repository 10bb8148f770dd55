/*
 * Each body reads its cached callback through composer.P. It rebuilds the callback when its inputs
 * changed or when the empty marker O.l_2.a comes back, and stores it with composer.l0. The primary
 * constructor is private and is reached only through the two secondary constructors, so kind
 * always arrives with a matching context type.
 */
package app.actions

import android.content.Context
import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.Song

// Kind 0 draws the action button, kind 1 the selectable list with the text field below it.
class SelectionContent private constructor(
    private val kind: Int,
    private val scope: s6.A_2,
    private val context: Any,
    private val viewModel: Song,
    private val onSelect: () -> Unit,
    private val items: O.c0_2,
    private val selectedIds: O.c0_2,
    private val title: O.c0_2
) : (O.r_2, Int) -> Unit {

    /**
     * Kind 0: context must be a Context, because invoke casts it back to Context when kind is 0.
     */
    constructor(
        viewModel: Song,
        items: O.c0_2,
        selectedIds: O.c0_2,
        title: O.c0_2,
        onSelect: () -> Unit,
        context: Context,
        scope: s6.A_2
    ) : this(0, scope, context, viewModel, onSelect, items, selectedIds, title)

    /**
     * Kind 1: the PlaylistDao is stored in the context field and cast back to PlaylistDao for each
     * list row.
     */
    constructor(
        items: O.c0_2,
        scope: s6.A_2,
        dao: PlaylistDao,
        viewModel: Song,
        onSelect: () -> Unit,
        selectedIds: O.c0_2,
        title: O.c0_2
    ) : this(1, scope, dao, viewModel, onSelect, items, selectedIds, title)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: O.r_2, changed: Int) {
        val empty = O.l_2.a
        if (kind == 0) {
            if (composer.S(changed and 1, (changed and 3) != 2)) {
                // Kotlin's Boolean or does not short-circuit, so all four checks run on every
                // pass, even after one of them returns true.
                val invalid = composer.h(scope) or
                    composer.h(context as Context) or
                    composer.h(viewModel) or
                    composer.f(onSelect)
                var resetExpanded = composer.P()
                if (invalid || resetExpanded === empty) {
                    // A fresh LaunchSyncAction is built from the current inputs and stored, so
                    // later passes reuse it until a check reports a change.
                    resetExpanded = LaunchSyncAction(viewModel, items, selectedIds, title, onSelect, context, scope)
                    composer.l0(resetExpanded)
                }
                L.m0_2.f(
                    resetExpanded as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletons.buttonContent,
                    composer,
                    805306368,
                    510
                )
            } else {
                composer.V()
            }
        } else {
            if (composer.S(changed and 1, (changed and 3) != 2)) {
                val measurePolicy = y.t_2.a(y.j.c, a0.b_2.C, composer, 0)
                val compositeKeyHash = composer.S.hashCode()
                val localMap = composer.l()
                val materialized = a0.a_2.d(composer, a0.n_2.a)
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
                if (composer.R || composer.P() != compositeKeyHash) {
                    org.schabi.newpipe.extractor.services.youtube.d_2.m(compositeKeyHash, composer, compositeKeyHash, setHash)
                }
                O.b_2.v(composer, y0.i_2.c, materialized)
                // The list rows sit between a0(793563419) and p(false). An empty items list still
                // emits that pair and the text field below it.
                composer.a0(793563419)
                // Rows follow the order of items.value, and each row gets its own label, click
                // action and text.
                for (entity in items.value as List<PlaylistEntity>) {
                    // For example, selectedIds {5, 7} and an entity with id 5 named Road give the
                    // label "✓  Road", with two spaces. Id 9 gives just "Road".
                    val selectedPrefix = if ((selectedIds.value as Set<Long>).contains(entity.id)) "✓  " else ""
                    val label = StringBuilder(selectedPrefix).append(entity.name).toString()
                    val dao = context as PlaylistDao
                    val invalid = composer.h(scope) or
                        composer.h(dao) or
                        // Including the entity keeps each row's cached TrackLink tied to the
                        // entity it was built for.
                        composer.f(entity) or
                        composer.h(viewModel) or
                        composer.f(onSelect)
                    var onClick = composer.P()
                    if (invalid || onClick === empty) {
                        onClick = TrackLink(scope, dao, entity, viewModel, onSelect)
                        composer.l0(onClick)
                    }
                    L.I2_2.b(
                        label,
                        androidx.compose.foundation.layout.a_2.h(
                            androidx.compose.foundation.a_2.e(
                                androidx.compose.foundation.layout.c_2.a,
                                false,
                                null,
                                onClick as () -> Unit,
                                7
                            ),
                            12
                        ),
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131068
                    )
                }
                composer.p(false)
                // The field shows title.value, which must be a String or the cast throws
                // ClassCastException.
                val error = title.value as String
                var onValueChange = composer.P()
                // No inputs are compared here, so the StateCallback is built only when P() returns
                // the empty marker and is reused after that.
                if (onValueChange === empty) {
                    onValueChange = StateCallback(title, 12)
                    composer.l0(onValueChange)
                }
                L.d1_2.a(
                    error,
                    onValueChange as (String) -> Unit,
                    null,
                    false,
                    false,
                    null,
                    ComposableSingletons.textFieldLabel,
                    null, null, null, null, null, null,
                    false,
                    null, null, null,
                    true,
                    0,
                    0,
                    null, null, null,
                    composer,
                    1572912,
                    12582912,
                    0,
                    8257468
                )
                // This matches the e0 call above and comes after both the rows and the text field
                // are emitted.
                composer.p(true)
            } else {
                composer.V()
            }
        }
    }
}
