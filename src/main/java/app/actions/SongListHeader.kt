/*
 * Draws a header row: an icon chosen by the selection's kind, then a single-line title above a
 * dimmed song count. Three of the icons are built from vector path data on first use and kept in a
 * field, so later recompositions return the same vector instead of rebuilding it.
 */
package app.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.Song

// Header row: icon for the selected kind, then title and song count.
@Composable
fun SongListHeader(selection: O.h0_2, title: String, songs: List<Song>) {
    // Kind 2 is album, 3 comes from R4.a_2.F(), and 4 is folder; every other value, including
    // unknown ones, falls back to the person icon.
    val icon = when (selection.i()) {
        2 -> albumIcon()
        3 -> R4.a_2.F()
        4 -> folderIcon()
        else -> personIcon()
    }
    Row(verticalAlignment = a0.b_2.A) {
        // A null content description marks the icon as decorative, so accessibility services skip
        // it.
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.a)
        Spacer(androidx.compose.foundation.layout.c_2.m(12.dp))
        Column(modifier = y.T_2.a(), horizontalAlignment = a0.b_2.C) {
            Text(
                text = title,
                fontWeight = M0.k_2.t,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The count is the list size as given, so a list of 12 shows "12 songs", in the scheme
            // colour at 60% opacity.
            Text(
                "${songs.size} songs",
                color = MaterialTheme.colorScheme.o.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Returns the cached vector when one exists. Otherwise it traces a head circle of radius 4 centred
 * at (12, 8) and a rounded body from y 14 to 20, caches the result and returns it.
 */
private fun personIcon(): ImageVector {
    l3.a_2.c?.let { return it }
    val builder = n0.d_2("Rounded.Person")
    val path = PathBuilder()
    path.moveTo(12.0f, 12.0f)
    path.curveToRelative(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
    path.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
    path.reflectiveCurveToRelative(-4.0f, 1.79f, -4.0f, 4.0f)
    path.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
    path.close()
    path.moveTo(12.0f, 14.0f)
    path.curveToRelative(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f)
    path.verticalLineToRelative(1.0f)
    path.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
    path.horizontalLineToRelative(14.0f)
    path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
    path.verticalLineToRelative(-1.0f)
    path.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f)
    path.close()
    n0.d_2.a(builder, path.nodes, SolidColor(h0.u_2.b))
    // Storing the built vector here is what makes the null check at the start of this function
    // return early next time.
    return builder.b().also { l3.a_2.c = it }
}

/**
 * Follows the same cache-or-build pattern; the outline spans x 2 to 22 and y 4 to 20 of a 24-unit
 * box.
 */
private fun folderIcon(): ImageVector {
    a.a_2.i?.let { return it }
    val builder = n0.d_2("Rounded.Folder")
    val path = PathBuilder()
    path.moveTo(10.59f, 4.59f)
    path.curveTo(10.21f, 4.21f, 9.7f, 4.0f, 9.17f, 4.0f)
    path.horizontalLineTo(4.0f)
    path.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
    path.lineTo(2.0f, 18.0f)
    path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
    path.horizontalLineToRelative(16.0f)
    path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
    path.verticalLineTo(8.0f)
    path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
    path.horizontalLineToRelative(-8.0f)
    // From (12, 6), this diagonal step of -1.41 on both axes lands back on the start point (10.59,
    // 4.59), forming the tab's slanted edge.
    path.lineToRelative(-1.41f, -1.41f)
    path.close()
    n0.d_2.a(builder, path.nodes, SolidColor(h0.u_2.b))
    return builder.b().also { a.a_2.i = it }
}

/**
 * Follows the same cache-or-build pattern with three closed subpaths: circles of radius 10, 4.5
 * and 1, all centred at (12, 12).
 */
private fun albumIcon(): ImageVector {
    W3.b_2.c?.let { return it }
    val builder = n0.d_2("Rounded.Album")
    val path = PathBuilder()
    path.moveTo(12.0f, 2.0f)
    path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
    path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
    path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
    path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
    path.close()
    path.moveTo(12.0f, 16.5f)
    path.curveToRelative(-2.49f, 0.0f, -4.5f, -2.01f, -4.5f, -4.5f)
    path.reflectiveCurveTo(9.51f, 7.5f, 12.0f, 7.5f)
    path.reflectiveCurveToRelative(4.5f, 2.01f, 4.5f, 4.5f)
    path.reflectiveCurveToRelative(-2.01f, 4.5f, -4.5f, 4.5f)
    path.close()
    path.moveTo(12.0f, 11.0f)
    path.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
    path.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
    path.reflectiveCurveToRelative(1.0f, -0.45f, 1.0f, -1.0f)
    path.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
    path.close()
    n0.d_2.a(builder, path.nodes, SolidColor(h0.u_2.b))
    return builder.b().also { W3.b_2.c = it }
}
