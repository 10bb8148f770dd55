package app.actions

import androidx.compose.runtime.MutableState

/**
 * The update dialog's small lambdas over one state: kind 14 clears it (closes the dialog), kind 15
 * reads the download percentage in it as a fraction for the progress bar.
 */
internal class UpdateDialogLambda<T>(private val state: MutableState<*>, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        14 -> { (state as MutableState<Any?>).value = null }
        else -> ((state.value as Int?) ?: 0) / 100f
    } as T
}
