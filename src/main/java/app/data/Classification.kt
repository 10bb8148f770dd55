package app.data

/** The result of classifying a track. */
data class Classification(
    val music: Boolean,
    val reason: String,
    val points: Int
)
