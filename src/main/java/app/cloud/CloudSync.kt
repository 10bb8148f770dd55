package app.cloud

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import app.data.LinkEntity
import app.download.DownloadScheduler
import com.lansafen.music.App
import com.lansafen.music.sync.CloudLink
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.handleDeeplinks
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.IDToken
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.from
import java.security.MessageDigest
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Cloud sync of the links table through Supabase: Google sign-in, push of
 * local links and import of remote ones into the local download store.
 */
private const val GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"
private const val SUPABASE_URL = "https://cloud.example"
private const val SUPABASE_ANON_KEY = "YOUR_SUPABASE_ANON_KEY"

object CloudSync {

    /**
     * The client is built on first access, so the Auth scheme and host below must match the scheme
     * checked in handleDeeplink and the redirectUrl used in signIn.
     */
    private val clientLazy = lazy {
        createSupabaseClient(
            // The setting lansafen.supabase points the client at another server.
            supabaseUrl = System.getProperty("lansafen.supabase") ?: SUPABASE_URL,
            supabaseKey = SUPABASE_ANON_KEY,
        ) {
            install(Auth) {
                scheme = "lansafen"
                host = "login-callback"
            }
            install(Postgrest)
        }
    }
    val client: SupabaseClient get() = clientLazy.value


    /** Signed-in user state; cleared on sign-out. */
    val userFlow: MutableStateFlow<Account?> = MutableStateFlow(null)

    /** True while importLinks is running. */
    val busyFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun handleDeeplink(intent: Intent?) {
        // Intents with any other scheme, or without data, are ignored so unrelated launches never
        // reach the auth library.
        if (intent?.data?.scheme != "lansafen") {
            return
        }
        // A failed deep link is only logged, and the caller sees no error.
        runCatching { client.handleDeeplinks(intent) }.onFailure {
            Log.w("LansafenCloud", "deeplink", it)
        }
    }

    /** Follows the auth session from the app's start, so userFlow names the signed-in account. */
    suspend fun register() {
        client.auth.sessionStatus.collect { status ->
            userFlow.value = (status as? SessionStatus.Authenticated)?.session?.user?.let { user ->
                fun meta(key: String) = user.userMetadata?.get(key)?.jsonPrimitive?.contentOrNull
                Account(user.email, meta("full_name") ?: meta("name"), meta("avatar_url"))
            }
        }
    }

    /** Parse an 11-char YouTube video id out of a URL. */
    fun extractVideoId(url: String): String? {
        val regex = Pattern.compile("(?:v=|youtu\\.be/|shorts/|embed/|live/)([A-Za-z0-9_-]{11})")
        val m = regex.matcher(url)
        return if (m.find()) m.group(1) else null
    }

    /**
     * Push every local link that has a parseable videoId to Supabase, then
     * mark the pushed links as synced. Failures are only logged.
     */
    suspend fun pushLinks(localLinks: List<LinkEntity>) {
        val user = client.auth.currentUserOrNull() ?: return
        val uid = user.id ?: return
        // Links whose URL has no video id are dropped from the upload.
        val rows = localLinks.mapNotNull { link ->
            val videoId = extractVideoId(link.url) ?: return@mapNotNull null
            CloudLink(
                url = link.url,
                videoId = videoId,
                title = link.title,
                artist = link.artist,
                user_id = uid,
            )
        }.distinctBy { it.videoId }
        // An empty upload makes no request and leaves nothing marked synced.
        if (rows.isEmpty()) return
        runCatching {
            // There are at most 200 rows per request, so 450 rows become requests of 200, 200 and
            // 50.
            rows.chunked(200).forEach { chunk ->
                client.from("links").upsert(chunk) {
                    // Rows are deduplicated by videoId above because Postgres rejects an upsert
                    // that hits the same conflict key twice in one statement.
                    onConflict = "user_id,video_id"
                    // Existing rows are updated with the new url, title and artist instead of
                    // being skipped.
                    ignoreDuplicates = false
                }
            }
            // This runs only after every chunk succeeded. If a later chunk fails, earlier chunks
            // stay stored, and a retry simply upserts them again.
            val dao = App.instance.database.linkDao()
            dao.markSynced(rows.map { it.url })
        }.onFailure {
            Log.w("LansafenCloud", "push failed", it)
        }
    }

    /**
     * Pull remote rows and hand each one whose videoId is not covered by a
     * local link with status 2 to DownloadScheduler.
     * Returns how many of them were accepted.
     */
    suspend fun importLinks(context: Context, quality: Int): Int {
        busyFlow.value = true
        try {
            val remote = client.from("links").select().decodeList<CloudLink>()
            val dao = App.instance.database.linkDao()
            // Only links with status 2 count as already present. Remote rows matching local links
            // in any other status are fetched again.
            val localLinks = dao.getAll()
            val localVideoIds = localLinks
                .filter { it.status == 2 }
                .mapNotNull { extractVideoId(it.url) }
                .toSet()
            var queued = 0
            for (row in remote) {
                if (row.videoId in localVideoIds) continue
                val ok = DownloadScheduler.fetchAndDownload(
                    context = context,
                    link = row.url,
                    title = row.title,
                    artist = row.artist,
                    quality = quality,
                )
                if (ok) queued++
            }
            return queued
        } finally {
            // The flag is reset even when the select or a download call throws. Those exceptions
            // still reach the caller.
            busyFlow.value = false
        }
    }

    /**
     * Sign in with Google. Tries the native Credential Manager flow first;
     * if that does not succeed, falls back to the browser OAuth flow.
     */
    suspend fun signIn(context: Context) {
        // A blank client id skips the native flow and goes straight to OAuth.
        if (GOOGLE_SERVER_CLIENT_ID.isNotBlank() && signInWithGoogle(context, GOOGLE_SERVER_CLIENT_ID)) return

        // Fallback to OAuth; the session comes back through the lansafen:// deep link.
        client.auth.signInWith(
            provider = Google,
            redirectUrl = "lansafen://login-callback",
        )
    }

    /**
     * Native Google sign-in via the Credential Manager Jetpack library.
     * Returns true on success (Supabase session is now active), false when
     * the native flow fails so the caller can fall back to the OAuth redirect flow.
     *
     * @param context Anchor for the bottom sheet (Activity context preferred).
     * @param serverClientId Google OAuth web client ID (audience for the ID token).
     */
    suspend fun signInWithGoogle(context: Context, serverClientId: String): Boolean {
        // Nonce — raw for Supabase verification, SHA-256 for Google.
        val rawNonce = UUID.randomUUID().toString()
        // Google embeds this 64-char hex SHA-256 in the ID token. Supabase gets the raw UUID,
        // hashes it and compares.
        val digest = MessageDigest.getInstance("SHA-256").digest(rawNonce.toByteArray())
        val hashedNonce = digest.joinToString("") { "%02x".format(it) }

        // This throws outside the try, so it is not turned into a false result.
        require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }

        // Every argument is given: the published class has no constructor with defaults.
        val googleIdOption = GetGoogleIdOption(
            serverClientId = serverClientId,
            nonce = hashedNonce,
            filterByAuthorizedAccounts = true,
            linkedServiceId = null,
            idTokenDepositionScopes = null,
            requestVerifiedPhoneNumber = false,
            autoSelectEnabled = false,
        )

        val request = GetCredentialRequest(listOf(googleIdOption))

        // NoCredentialException must stay caught before its parent GetCredentialException. The
        // final catch also covers failures from the Supabase sign-in call.
        return try {
            val credentialManager = CredentialManager.create(context)
            val result = credentialManager.getCredential(context, request)

            val credential = result.credential
            if (credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                val idToken = googleIdTokenCredential.idToken

                client.auth.signInWith(IDToken) {
                    this.idToken = idToken
                    provider = Google
                    nonce = rawNonce
                }

                true
            } else {
                Log.w("LansafenCloud", "unexpected credential type=${credential.type}")
                false
            }
        } catch (e: NoCredentialException) {
            // No usable Google account — silent fallback to OAuth.
            Log.i("LansafenCloud", "no Google credential; OAuth fallback", e)
            false
        } catch (e: GetCredentialException) {
            Log.w("LansafenCloud", "Credential Manager failed; OAuth fallback", e)
            false
        } catch (e: GoogleIdTokenParsingException) {
            Log.w("LansafenCloud", "bad Google ID token; OAuth fallback", e)
            false
        } catch (e: Exception) {
            Log.w("LansafenCloud", "native sign-in failed; OAuth fallback", e)
            false
        }
    }

    suspend fun signOut() {
        // Local state is cleared even if the remote sign-out fails.
        runCatching { client.auth.signOut() }
        userFlow.value = null
    }
}
