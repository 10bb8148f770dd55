// Stand-in for the Android-only part of supabase-kt's auth plugin (auth-kt-android is not served;
// the jvm variant the build uses lacks it): SupabaseClient.handleDeeplinks, which turns a redirect
// to the scheme and host of AuthConfig back into a session.
package io.github.jan.supabase.auth

import android.content.Intent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.auth.user.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Imports the session that a redirect to scheme://host carries: the tokens in the fragment
 * (implicit flow) or the code in the query (PKCE flow). Other intents are left alone.
 */
fun SupabaseClient.handleDeeplinks(intent: Intent, onSessionSuccess: (UserSession) -> Unit = {}) {
    val data = intent.data ?: return
    if (data.scheme != auth.config.scheme || data.host != auth.config.host) return
    val fragment = data.fragment
    val code = data.getQueryParameter("code")
    when {
        !fragment.isNullOrBlank() -> @OptIn(SupabaseInternal::class) auth.parseFragmentAndImportSession(fragment, onSessionSuccess)
        !code.isNullOrBlank() -> CoroutineScope(Dispatchers.IO).launch {
            onSessionSuccess(auth.exchangeCodeForSession(code))
        }
    }
}
