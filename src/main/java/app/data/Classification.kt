package app.data

/** Resultado de la clasificación de una pista. */
data class Classification(
    val music: Boolean,
    val reason: String,
    val points: Int
)
