/*
 * Builds a SemaphoreSegment from an id and previous segment through invoke or createSegment,
 * always passing 0 as third argument.
 */
package app.ui

import kotlinx.coroutines.sync.SemaphoreSegment

object SemaphoreSegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = createSegment(id, prev)

    fun createSegment(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
