/*
 * Carries one indexed item with its result or error message and flags.
 */
package app.download

data class Slot<T, R>(
    val index: Int,
    val item: T,
    val value: R?,
    val error: String?,
    val fatal: Boolean,
    val resolveMs: Long,
    val again: Boolean
)
