package app.actions

/**
 * As a data class, equality and hashCode cover both key and item.
 */
data class QueueRow(
    val key: Long,
    val item: P1.L_2,
)
