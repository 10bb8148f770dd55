package app.actions

import android.content.Context
import android.widget.Toast
import app.cloud.CloudSync
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The backup panel's "Continue with Google". */
fun launchSignIn(scope: CoroutineScope, context: Context) {
    // On the main thread, where a failed sign-in's toast belongs.
    scope.launch(Dispatchers.Main) { SignInCoroutine(context)() }
}

/** The backup panel's "Sign out". */
fun signOut(scope: CoroutineScope, context: Context) {
    scope.launch { CloudSync.signOut() }
}

/** "Restore all my songs": queues every remote link not already saved here, at the chosen quality. */
fun restoreSongs(scope: CoroutineScope, context: Context, activity: MainActivity) {
    scope.launch {
        val queued = runCatching { CloudSync.importLinks(context, activity.sharedPrefs.getInt("quality", 320)) }
        val message = queued.fold(
            { if (it == 0) "Nothing new to restore" else "Restoring $it songs" },
            { "Couldn't reach your backup" },
        )
        withContext(Dispatchers.Main) { Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
    }
}
