/*
 * Gathers many orderings into one Comparator: the kind fixed at construction picks a when branch,
 * and compare casts both arguments to the type that branch expects. Some branches compare the
 * first element or the maximum of lists, and kind 10 builds its result from other SortComparator
 * instances and comparison chains. Every branch's result goes through toInt, and unknown kinds
 * fall back to SortCallbacks.comparator.
 */
package sorting

import callbacks.SortCallbacks
import core.IndexedItem
import entries.RankedEntry
import entries.TimedEntry
import keys.KeyedItem
import ordering.ActiveChain
import ordering.ComparisonChain
import org.jsoup.nodes.Entities
import playback.PlaybackTrack
import stats.PlayStat
import tracks.Candidate
import tracks.Group
import tracks.RankedItem
import tracks.SortableTrack
import tracks.TrackOrderings
import weights.WeightedItem
import java.util.Collections

class SortComparator(
    val kind: Int,
) : Comparator<Any> {
    /**
     * The when yields a value that is turned into an Int at the end, so the else branch's Number
     * result fits the contract too.
     */
    override fun compare(a: Any, b: Any): Int {
        return when (kind) {
            0 -> {
                // Arguments are swapped, so a higher score sorts first.
                val l = a as ScoredEntry
                (b as ScoredEntry).score.compareTo(l.score)
            }

            1 -> {
                val l = a as IndexedItem
                // Orders by score minus index: (score 5, index 2) against (score 4, index 0) gives
                // 3 - 4 = -1.
                val l1 = b as IndexedItem
                (l.score as Number).toInt() - (l.index as Number).toInt() -
                    ((l1.score as Number).toInt() - (l1.index as Number).toInt())
            }

            2 -> {
                val e = a as RankedEntry
                val e1 = b as RankedEntry
                e.entry.rank.compareTo(e1.entry.rank)
            }

            3 -> {
                val d = a as TimedEntry
                val d1 = b as TimedEntry
                d.time.compareTo(d1.time)
            }

            4 -> {
                val q = a as KeyedItem
                val q1 = b as KeyedItem
                q.key.compareTo(q1.key)
            }

            5 -> {
                val s = a as PlaybackTrack
                (b as PlaybackTrack).rank - s.rank
            }

            6 -> {
                // -1 sorts before every other value.
                val integer = a as Int
                val integer1 = b as Int
                var result = 1
                // Traced: (-1, -1) gives 0, (-1, 7) gives -1, (7, -1) keeps the initial 1, and (3,
                // 5) gives -2.
                if (integer == -1) {
                    result = if (integer1 == -1) 0 else -1
                } else if (integer1 != -1) {
                    result = integer - integer1
                }
                result
            }

            7 -> {
                a as Int
                b as Int
                // Casts both values to Int and treats every pair as equal.
                0
            }

            8 -> {
                val list = a as List<*>
                val list1 = b as List<*>
                val f = list[0] as Candidate
                val f1 = list1[0] as Candidate
                // Only the first Candidate of each list is compared, by votes.
                f.votes.compareTo(f1.votes)
            }

            9 -> {
                val list = a as List<*>
                val list1 = b as List<*>
                // Each list is reduced to its maximum RankedItem under that type's natural order,
                // and the two maxima are compared by compareRank.
                val max = Collections.max(list as List<RankedItem>) as RankedItem
                val max1 = Collections.max(list1 as List<RankedItem>) as RankedItem
                max.compareRank(max1)
            }

            10 -> {
                val list = a as List<Any>
                val list1 = b as List<Any>
                // The result is built in this order: the kind-12 maxima compared by
                // SortableTrack.compare, then the list sizes, then the kind-13 maxima compared
                // with kind 13.
                ComparisonChain
                    .fromResult(
                        SortableTrack.compare(
                            Collections.max(list, SortComparator(12)) as SortableTrack,
                            Collections.max(list1, SortComparator(12)) as SortableTrack,
                        ),
                    ).compare(list.size, list1.size)
                    .compare(
                        Collections.max(list, SortComparator(13)),
                        Collections.max(list1, SortComparator(13)),
                        SortComparator(13),
                    ).result()
            }

            11 -> {
                val list = a as List<*>
                val list1 = b as List<*>
                (list[0] as Group).compareWith(list1[0] as Group)
            }

            12 -> SortableTrack.compare(a as SortableTrack, b as SortableTrack)
            13 -> {
                val n = a as SortableTrack
                val n1 = b as SortableTrack
                // Only a's flags pick j: primaryOrdering when a is both pinned and hidden,
                // otherwise its reverse.
                val j =
                    if (n.pinned && n.hidden) {
                        TrackOrderings.primaryOrdering
                    } else {
                        TrackOrderings.primaryOrdering.reverse()
                    }
                // The first position comparison uses reversed primaryOrdering when a's source is
                // local, else secondaryOrdering; index and then position follow under j.
                ActiveChain.instance
                    .compare(
                        n.position,
                        n1.position,
                        if (n.source.local) TrackOrderings.primaryOrdering.reverse() else TrackOrderings.secondaryOrdering,
                    ).compare(n.index, n1.index, j)
                    .compare(n.position, n1.position, j)
                    .result()
            }

            14 -> {
                val bs = a as ByteArray
                val bs1 = b as ByteArray
                // Arrays of different length are ordered by length alone, so [9] comes before [0,
                // 0]; arrays of equal length are compared by their first differing signed byte.
                if (bs.size == bs1.size) {
                    for (i in bs.indices) {
                        if (bs[i] != bs1[i]) return bs[i] - bs1[i]
                    }
                    0
                } else {
                    bs.size - bs1.size
                }
            }

            15 -> {
                val m = a as WeightedItem
                val m1 = b as WeightedItem
                // Ascending rank, while kind 16 orders the same type by weight with Float.compare.
                m.rank - m1.rank
            }

            16 -> {
                val m = a as WeightedItem
                val m1 = b as WeightedItem
                java.lang.Float
                    .compare(m.weight, m1.weight)
            }

            17 -> {
                // Strings are ordered by EscapeMode.compareNames.
                Entities.EscapeMode.compareNames(a as String, b as String)
            }

            18 -> {
                val d = a as PlayStat
                b as PlayStat
                val covers = d.meta.info.rating
                val covers1 = b.meta.info.rating
                // Equal ratings fall back to sortKey, and different ones are ordered ascending by
                // Float.compare.
                if (covers == covers1) {
                    d.sortKey().compareTo(b.sortKey())
                } else {
                    java.lang.Float
                        .compare(covers, covers1)
                }
            }

            else -> SortCallbacks.comparator.invoke(a, b) as Number
        }.toInt()
    }
}
