/*
 * Passes action to LibraryLoader.runTimed with 30000 ms, and a null result becomes a
 * RequestTimeoutException.
 */
package app.download

class ResponseTimeoutJob(private val action: () -> Any)
{
    suspend operator fun invoke(): Any = LibraryLoader.runTimed(
        30_000L,
        "YouTube didn't answer in time. Tap retry.",
        action,
    ) ?: throw RequestTimeoutException("YouTube didn't answer in time. Tap retry.")
}
