package app.download

/** Thrown when a network call exceeds its deadline. */
class RequestTimeoutException(message: String, cause: Throwable? = null) : Exception(message, cause)
