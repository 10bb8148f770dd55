/*
 * Runs LoadResultCoroutine on the IO dispatcher, then stores its result, possibly null, in
 * stateHolder.
 */
package app.actions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadStateCoroutine(val stateHolder: MutableState<Any?>) {
    suspend operator fun invoke() {
        stateHolder.value = withContext(Dispatchers.IO) { LoadResultCoroutine()() }
    }
}
