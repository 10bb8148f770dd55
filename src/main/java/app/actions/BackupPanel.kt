/*
 * Draws the backup panel from accountState. With no account, it shows a sign-in prompt and a
 * button that passes scope and context to launchSignIn. With an account, it shows the name, an
 * optional email, a sign-out button and a restore button. Both MutableStates are read during
 * composition, so changing either one recomposes the panel. This class only reads restoringState
 * and never writes it.
 */
package app.actions

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.AppTheme.ActionButton
import app.cloud.Account
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class BackupPanel(
    private val scope: CoroutineScope,
    private val context: Context,
    private val activity: MainActivity,
    private val accountState: MutableState<Account?>,
    private val restoringState: MutableState<Boolean>,
) {

    // Content of the backup "Glass" panel.
    @Composable
    operator fun invoke(glassScope: ColumnScope) {
        // Reading accountState.value here subscribes this composable to it, so a change between
        // null and an account swaps the branch on the next recomposition.
        val account = accountState.value
        if (account == null) {
            Text(
                text = "Sign in with Google",
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = "Back up every link you download and restore all your songs on any phone in one tap.",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(10.dp))
            // The click lambda captures the constructor's scope and context, so sign-in runs
            // against the panel's own coroutine scope.
            ActionButton(
                text = "Continue with Google",
                modifier = Modifier.fillMaxWidth(),
                onClick = { launchSignIn(scope, context) },
            )
        }
        else {
            // Held in a local so the null check below lets it be passed to Text as a non-null
            // String.
            val emailText = account.email
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Filled.AccountCircle,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the name column the width left after the icon, spacer and
                // sign-out button. Long names and emails then ellipsize on one line instead of
                // pushing the button out of the row.
                Column(Modifier.weight(1f)) {
                    Text(
                        text = account.name ?: "Signed in",
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // With no email, only the name line is shown.
                    if (emailText != null) {
                        Text(
                            text = emailText,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                TextButton(onClick = { signOut(scope, context) }) {
                    Text("Sign out")
                }
            }
            Text(
                text = "Your link history syncs automatically.",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(10.dp))
            // While restoring is true, the button reads "Restoring…" and is disabled. It cannot be
            // tapped again until something else sets restoringState back to false.
            val restoring = restoringState.value
            val buttonText = if (restoring) "Restoring…" else "Restore all my songs"
            ActionButton(
                text = buttonText,
                modifier = Modifier.fillMaxWidth(),
                enabled = !restoring,
                onClick = { restoreSongs(scope, context, activity) },
            )
        }
    }
}
