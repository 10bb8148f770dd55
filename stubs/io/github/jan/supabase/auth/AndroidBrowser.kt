// Stand-in for the Android-only part of supabase-kt's auth plugin that opens the sign-in page
// (auth-kt-android is not served; the jvm variant the build uses opens it with java.awt.Desktop,
// which Android lacks): it takes the place of that file's openExternalUrl and hands the page to
// the phone's browser. The application's context comes from androidx.startup, which the manifest
// asks to run AuthContextInitializer.
@file:JvmName("Utils_jvmKt")
package io.github.jan.supabase.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.startup.Initializer
import io.github.jan.supabase.SupabaseClient

private var appContext: Context? = null

class AuthContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context = context.applicationContext.also { appContext = it }
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}

/** Opens [url] in the browser; the sign-in comes back through the redirect's deep link. */
suspend fun SupabaseClient.openExternalUrl(url: String) {
    appContext!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
