/*
 * Starts cloud sign-in and shows a long toast with the message if any Exception is thrown.
 */
package app.actions

import android.content.Context
import android.widget.Toast
import app.cloud.CloudSync

class SignInCoroutine(val context: Context) {
    suspend operator fun invoke() {
        try {
            CloudSync.signIn(context)
        } catch (e: Exception) {
            Toast.makeText(context, "Sign-in failed: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
