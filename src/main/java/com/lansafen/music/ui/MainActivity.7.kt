/*
 * Defines the main activity as a holder of state shared with its composables: a MainUiState built
 * with 0, an observable page index starting at 0, and three activity-result launchers declared
 * without values. The launchers are lateinit, so any code that launches them depends on their
 * having been assigned first.
 */
package com.lansafen.music.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import app.data.Song
import com.lansafen.music.download.downloadLog
import kotlinx.coroutines.launch

/**
 * Extends ComponentActivity, which can create ActivityResultLauncher objects through
 * registerForActivityResult and provides the lifecycleScope imported above.
 */
class MainActivity : ComponentActivity() {

    /**
     * Built with the argument 0 as a field initializer, so a new value is created each time a
     * MainActivity instance is constructed.
     */
    val uiState = MainUiState(0)

    /**
     * Composables that read this state recompose when setRefreshTick changes it.
     */
    val selectedPage = mutableIntStateOf(0)

    /**
     * Launched with a String input. Being lateinit, it has no value until assigned, and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * Its input type is Uri?, so launch accepts null as well as a Uri. Like the other launchers,
     * it must be assigned before first use.
     */
    lateinit var folderLauncher: ActivityResultLauncher<Uri?>

    /**
     * Takes the same String input type as permissionLauncher, so the compiler cannot catch a call
     * that uses one of these two in place of the other.
     */
    lateinit var backupLauncher: ActivityResultLauncher<String>

}
