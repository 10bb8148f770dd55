/*
 * Provides one comparator for several element types, where the kind chosen at construction decides
 * how both arguments are cast and compared. Every element must have the type that its kind
 * expects, or the cast throws.
 */
package app.lyrics

import app.data.Song
import entries.IndexedEntry
import entries.TimedEntry
import names.NamedEntry
import ranking.RankedEntry

class SortComparator(val kind: Int) : Comparator<Any?> {
    @Suppress("unchecked_cast")
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0 -> (a as LyricLine).timeMs.compareTo((b as LyricLine).timeMs)
        // Kinds 1 to 3 order ascending and ignore case.
        1 -> (a as Song).title.lowercase().compareTo((b as Song).title.lowercase())
        2 -> (a as Song).artist.lowercase().compareTo((b as Song).artist.lowercase())
        3 -> (a as Song).album.lowercase().compareTo((b as Song).album.lowercase())
        // Swapping the arguments turns the comparison into a descending order.
        4 -> (b as Song).durationMs.compareTo((a as Song).durationMs) // longest first
        5 -> ((a as Map.Entry<*, *>).key as String).lowercase()
            .compareTo(((b as Map.Entry<*, *>).key as String).lowercase())
        // Swapped arguments give higher rank first.
        6 -> (b as RankedEntry).rank() - (a as RankedEntry).rank()
        // Unlike the song kinds, this comparison is case-sensitive.
        7 -> (a as NamedEntry).name.compareTo((b as NamedEntry).name)
        // compareValues sorts a null key before any number; kinds 8 and 9 behave the same.
        8 -> compareValues((a as Map.Entry<*, *>).key as Int?, (b as Map.Entry<*, *>).key as Int?)
        9 -> compareValues((a as Map.Entry<*, *>).key as Int?, (b as Map.Entry<*, *>).key as Int?)
        // The unchecked cast assumes the first element's time can be compared with the second's.
        10 -> ((a as TimedEntry).time as Comparable<Any>)
            .compareTo((b as TimedEntry).time)
        else -> (a as IndexedEntry).index.compareTo((b as IndexedEntry).index)
    }
}
