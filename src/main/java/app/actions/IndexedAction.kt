package app.actions

/**
 * A page bar entry's click: selects page [index]. [kind] tells the entry that also takes a long
 * press (0) from the others (1); both select the same way.
 */
class IndexedAction(private val index: Int, val kind: Int, private val onSelect: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onSelect(index)
}
