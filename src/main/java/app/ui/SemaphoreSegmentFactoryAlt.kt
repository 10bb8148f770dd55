/*
 * invoke delegates to createSegment, which constructs a SemaphoreSegment from the given id and
 * prev with 0 as its third argument.
 */
package app.ui

import kotlinx.coroutines.sync.SemaphoreSegment

object SemaphoreSegmentFactoryAlt : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = createSegment(id, prev)

    fun createSegment(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
