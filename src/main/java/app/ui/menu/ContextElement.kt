/*
 * Each operation of a single context element (fold, lookup, key removal and plus) is handed to a
 * static helper on IconCache, which receives this element as its first argument.
 */
package app.ui.menu

import com.google.protobuf.IconCache

abstract class ContextElement(override val key: Alphabet) : LibraryExport {
    override fun <R> fold(
        initial: R,
        operation: Function2<R, LibraryExport, R>
    ): R =
        IconCache.elementFold(this, initial, operation) as R

    override operator fun <E : LibraryExport> get(key: Alphabet): E? = IconCache.elementGet(this, key) as E?

    override fun minusKey(key: Alphabet): ContinuationMarker = IconCache.elementMinusKey(this, key)

    override fun plus(context: ContinuationMarker): ContinuationMarker = IconCache.contextPlus(this, context)
}
