package app.download

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Ids of the items whose audio is being fetched. */
class InFlightSet {
    val ids: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    fun add(id: Long) = ids.add(id)

    fun remove(id: Long) = ids.remove(id)
}

/** A batch's progress: its item count, the items in flight and each one's fetched fraction. */
class BatchProgress(val total: AtomicInteger, val inFlight: InFlightSet) {
    val fractions = ConcurrentHashMap<Long, Float>()
}
