package com.lansafen.music.data.net

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import app.update.UpdateInfo
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/** What an update check found. */
sealed class UpdateCheckResult {
    class UpdateAvailable(val info: UpdateInfo) : UpdateCheckResult()
    data object Latest : UpdateCheckResult()
    data object Failed : UpdateCheckResult()
}

/**
 * Reads the update file and compares its version with the installed one. The file's address is not
 * part of the app: the setting lansafen.update names it, and without it the check fails.
 * [userAsked] tells a check from Settings from the one at start.
 */
class UpdateFetchJob(private val context: Context, val userAsked: Boolean) {
    private val json = Json { ignoreUnknownKeys = true }

    operator fun invoke(): UpdateCheckResult = runCatching {
        val address = System.getProperty("lansafen.update") ?: return UpdateCheckResult.Failed
        val text = OkHttpClient().newCall(Request.Builder().url(address).build()).execute().use { response ->
            if (!response.isSuccessful) return UpdateCheckResult.Failed
            response.body!!.string()
        }
        val info = json.decodeFromString<UpdateInfo>(text)
        val installed = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        if (info.versionCode > installed) UpdateCheckResult.UpdateAvailable(info) else UpdateCheckResult.Latest
    }.getOrDefault(UpdateCheckResult.Failed)
}
