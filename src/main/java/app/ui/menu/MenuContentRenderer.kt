/*
 * Many small two-argument lambdas are packed into one Function2 class, and the constructor index
 * chooses which body invoke runs. Index 0 is a fold step that builds a comma-separated description
 * of context elements. Index 1 is a fold step that merges an element into an accumulated context.
 * Each remaining index is a composable body: it takes a composer and a flags word, then either
 * emits one text label or icon or calls skipGroup. Four icon bodies build their image vector on
 * first use and keep it in a static field, so later invocations reuse that object.
 */
package app.ui.menu

import androidx.compose.foundation.layout.SizeKt
import cache.CopyIconCache
import com.google.protobuf.IconCache
import core.CoroutineUtils
import graphics.Colors
import graphics.SolidColor
import iconset.IconLibrary
import material.IconComposable
import material.MaterialTextBlock
import runtime.UiComposer
import theme.MaterialThemeSupplier
import ui.ModifierCompanion
import util.MathUtils
import vector.ImageVectorBuilder
import vector.PathBuilder
import vector.VectorDefaults

/**
 * The index is fixed at construction, so one instance always runs the same branch. Any index not
 * listed, including negatives and values above 28, takes the else branch, which draws the same
 * icon as index 19.
 */
class MenuContentRenderer(val index: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Both arguments arrive as Any?, so each branch casts them to the types it expects. A caller
     * that pairs an index with the wrong argument types gets a ClassCastException at the cast,
     * before any folding or drawing happens.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (index) {
        0 -> {
            // Joins the element descriptions with commas
            val acc = first as String
            // The element is cast as well, so a fold over anything other than LibraryExport values
            // fails on its first step.
            val element = second as LibraryExport
            // Checking for an empty accumulator keeps a leading separator out. Starting from ""
            // with elements that print as A and then B gives "A" and then "A, B".
            if (acc.length == 0) element.toString() else "$acc, $element"
        }
        1 -> {
            // Combines the contexts, keeping the interceptor outermost
            val acc = first as ContinuationMarker
            val element = second as LibraryExport
            // The element's own key is removed first, so an element already present under that key
            // is replaced rather than kept twice.
            val combined = acc.minusKey(element.key)
            // The identity check means only that exact EmptyContext instance counts as empty. When
            // nothing else was left, the result is the bare element with no wrapping node.
            if (combined === EmptyContext) {
                element
            } else {
                // A null result from the lookup under InterceptorKey sends the code down the
                // no-interceptor path.
                val interceptor =
                    combined[InterceptorKey] as Interceptor?
                if (interceptor == null) {
                    // With no interceptor, the new element and the whole remainder are paired in a
                    // single node.
                    ScanTagsContinuation(element, combined)
                } else {
                    // The interceptor is taken out of the remainder so it can be placed at the
                    // outer level rather than stay nested inside it.
                    val left = combined.minusKey(InterceptorKey)
                    // If the interceptor was the only thing left, one node holds it and the new
                    // element, and no inner node is built.
                    if (left === EmptyContext) {
                        ScanTagsContinuation(interceptor, element)
                    } else {
                        ScanTagsContinuation(
                            interceptor,
                            ScanTagsContinuation(element, left)
                        )
                    }
                }
            }
        }
        2 -> {
            // Index 2 and every branch after it share one shape: cast the composer and flags, ask
            // shouldCompose, then emit or skip.
            val composer = first as UiComposer
            val flags = second as Int
            // Both arguments to shouldCompose come from the low two flag bits. Flags 2 gives 0 and
            // false, flags 3 gives 1 and true, and flags 0 gives 0 and true.
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Only the label and the composer vary between text branches. Every other argument
                // is the same literal in the same position in each text call.
                MaterialTextBlock.text("Appears in", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                // When shouldCompose returns false, nothing is emitted for this call and the
                // composer is told to skip the group instead.
                composer.skipGroup()
            }
            // Every composable branch returns Unit. Only the two fold steps return a new
            // accumulator to the caller.
            Unit
        }
        3 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Each label is a literal in its own branch, so editing one text does not change
                // any other index.
                MaterialTextBlock.text("Before you start", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        4 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Index 24 repeats this exact call, as index 23 repeats index 2. Changing the
                // label here leaves the duplicate untouched.
                MaterialTextBlock.text("Song tools", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        5 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // The icon comes from MathUtils.iconVector and is passed with null in the slot
                // where other branches give a label such as "Retry".
                IconComposable.icon(MathUtils.iconVector(), null, null, 0L, composer, 48, 12)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        6 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                MaterialTextBlock.text("Edit tags", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        7 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Indices 7, 8 and 9 differ only in their labels: Title, Artist and Album, in that
                // order.
                MaterialTextBlock.text("Title", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        8 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                MaterialTextBlock.text("Artist", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        9 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                MaterialTextBlock.text("Album", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        10 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                MaterialTextBlock.text("Search songs, artists, albums", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        11 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // The notice is one string joined from four literals with +. Each piece except the
                // last ends in a space, so words do not run together at the joins.
                MaterialTextBlock.text(
                    "Tidewell Player is a free tool for personal use only. You are " +
                        "solely responsible for the content you download and for respecting " +
                        "copyright and the terms of the services you use. Only download " +
                        "content you have the right to.",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6,
                    0, 131070
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        12 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                MaterialTextBlock.text("Add to playlist", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        13 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Index 26 repeats this same label and call.
                MaterialTextBlock.text("New playlist", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        14 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // The label ends in a single ellipsis character, not three periods, so swapping it
                // for dots makes the string two characters longer.
                MaterialTextBlock.text("YouTube / Spotify playlist or song…", null, 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        15 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                IconComposable.icon(
                    run {
                        // Builds the icon once and caches it
                        val cur = IconCache.pasteIcon
                        // A non-null IconCache.pasteIcon is returned as is, so the path building
                        // below runs only while that field is still null.
                        if (cur != null) cur
                        else {
                            val builder = ImageVectorBuilder("Rounded.ContentPaste")
                            val defaultFillType = VectorDefaults.fillType
                            // Every icon built in this class uses a solid black fill.
                            val fill = SolidColor(Colors.black)
                            val path = PathBuilder()
                            // The outline is drawn as three subpaths, each begun by moveTo and
                            // ended by close. The call moveTo(19, 2) starts the first of them.
                            path.moveTo(19.0f, 2.0f)
                            path.horizontalLineToRelative(-4.18f)
                            path.curveTo(14.4f, 0.84f, 13.3f, 0.0f, 12.0f, 0.0f)
                            path.reflectiveCurveTo(9.6f, 0.84f, 9.18f, 2.0f)
                            path.lineTo(5.0f, 2.0f)
                            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                            path.verticalLineToRelative(16.0f)
                            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                            path.horizontalLineToRelative(14.0f)
                            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                            path.lineTo(21.0f, 4.0f)
                            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                            path.close()
                            // Trace of the second subpath: from (12, 2) the relative curve ends at
                            // (13, 3). The three reflective curves then end at (12, 4), (11, 3)
                            // and back at (12, 2), a closed loop around (12, 3).
                            path.moveTo(12.0f, 2.0f)
                            path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                            path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                            path.reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f)
                            path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                            path.close()
                            // The third subpath starts at (18, 20), and close returns it there
                            // after the segments below.
                            path.moveTo(18.0f, 20.0f)
                            path.lineTo(6.0f, 20.0f)
                            path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                            path.lineTo(5.0f, 5.0f)
                            path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                            path.horizontalLineToRelative(1.0f)
                            path.verticalLineToRelative(1.0f)
                            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                            path.horizontalLineToRelative(6.0f)
                            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                            path.lineTo(17.0f, 4.0f)
                            path.horizontalLineToRelative(1.0f)
                            path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                            path.verticalLineToRelative(14.0f)
                            path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                            path.close()
                            // The nodes are handed to the builder only after the last close, so
                            // all three subpaths go into one path with the same fill.
                            ImageVectorBuilder.addPath(builder, path.nodes, fill)
                            // The vector is written to the cache field right after build returns,
                            // which lets the null check above return it on later calls.
                            builder.build()
                                .also { IconCache.pasteIcon = it }
                        }
                    },
                    "Paste",
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        16 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Index 16 draws IconLibrary.alternateIcon with no label.
                IconComposable.icon(
                    IconLibrary.alternateIcon(), null, null, 0L, composer, 48, 12
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        17 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // The retry vector is fetched by calling IconCache.retryIcon on every composition,
                // not read from a field checked here.
                IconComposable.icon(
                    IconCache.retryIcon(),
                    "Retry", null, 0L, composer, 48, 12
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        18 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                IconComposable.icon(
                    run {
                        // Index 18 follows the same build-once pattern as index 15, but its cache
                        // is MaterialThemeSupplier.closeIcon.
                        val cur = MaterialThemeSupplier.closeIcon
                        if (cur != null) cur
                        else {
                            val builder = ImageVectorBuilder("Rounded.Close")
                            val defaultFillType = VectorDefaults.fillType
                            val fill = SolidColor(Colors.black)
                            val path = PathBuilder()
                            // Trace: from (18.3, 5.71) the first relative curve ends at (16.89,
                            // 5.71), and the next line reaches (12, 10.59). The path then walks
                            // the four arms of the cross before close.
                            path.moveTo(18.3f, 5.71f)
                            path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                            path.lineTo(12.0f, 10.59f)
                            path.lineTo(7.11f, 5.7f)
                            path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                            path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                            path.lineTo(10.59f, 12.0f)
                            path.lineTo(5.7f, 16.89f)
                            path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                            path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                            path.lineTo(12.0f, 13.41f)
                            path.lineToRelative(4.89f, 4.89f)
                            path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                            path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                            path.lineTo(13.41f, 12.0f)
                            path.lineToRelative(4.89f, -4.89f)
                            path.curveToRelative(0.38f, -0.38f, 0.38f, -1.02f, 0.0f, -1.4f)
                            path.close()
                            ImageVectorBuilder.addPath(builder, path.nodes, fill)
                            // Any other code that reads closeIcon sees this same vector once it
                            // has been built here.
                            builder.build()
                                .also { MaterialThemeSupplier.closeIcon = it }
                        }
                    },
                    "Remove from history",
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        19 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Index 19 and the else branch make identical calls to IconLibrary.defaultIcon, so
                // changing one does not change the other.
                IconComposable.icon(
                    IconLibrary.defaultIcon(), null, null, 0L, composer, 48, 12
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        20 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                MaterialTextBlock.text("Play next", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        21 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Indices 20 and 21 differ only in label.
                MaterialTextBlock.text("Add to queue", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        22 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // The shuffle vector comes from CoroutineUtils.shuffleIcon and carries the label
                // "Shuffle all".
                IconComposable.icon(
                    CoroutineUtils.shuffleIcon(),
                    "Shuffle all", null, 0L, composer, 48, 12
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        23 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // This call is identical to index 2.
                MaterialTextBlock.text("Appears in", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        24 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                MaterialTextBlock.text("Song tools", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        25 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // Index 25 is the only branch with the "Remove from playlist" label.
                MaterialTextBlock.text("Remove from playlist", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        26 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                MaterialTextBlock.text("New playlist", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070)
            } else {
                composer.skipGroup()
            }
            Unit
        }
        27 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                IconComposable.icon(
                run {
                // The down-arrow vector is cached on CopyIconCache, not on the objects used by
                // indices 15, 18 and 28.
                val cur = CopyIconCache.keyboardArrowDownIcon
                if (cur != null) cur
                else {
                    val builder = ImageVectorBuilder("Rounded.KeyboardArrowDown")
                    val defaultFillType = VectorDefaults.fillType
                    val fill = SolidColor(Colors.black)
                    val path = PathBuilder()
                    // Trace: from (8.12, 9.29) the line to (12, 13.17) and the relative line of
                    // (3.88, -3.88) end at (15.88, 9.29), so the two arms mirror each other about
                    // x = 12.
                    path.moveTo(8.12f, 9.29f)
                    path.lineTo(12.0f, 13.17f)
                    path.lineToRelative(3.88f, -3.88f)
                    path.curveToRelative(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0.0f)
                    path.curveToRelative(0.39f, 0.39f, 0.39f, 1.02f, 0.0f, 1.41f)
                    path.lineToRelative(-4.59f, 4.59f)
                    path.curveToRelative(-0.39f, 0.39f, -1.02f, 0.39f, -1.41f, 0.0f)
                    path.lineTo(6.7f, 10.7f)
                    path.curveToRelative(-0.39f, -0.39f, -0.39f, -1.02f, 0.0f, -1.41f)
                    path.curveToRelative(0.39f, -0.38f, 1.03f, -0.39f, 1.42f, 0.0f)
                    path.close()
                    ImageVectorBuilder.addPath(builder, path.nodes, fill)
                    // As with the other cached icons, the field is set only after build returns.
                    builder.build().also { CopyIconCache.keyboardArrowDownIcon = it }
                }
                    },
                    "Close",
                    null,
                    0L,
                    composer,
                    48,
                    12,
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        28 -> {
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                // This is the only icon branch that passes a modifier,
                // SizeKt.size(ModifierCompanion, 36). It also passes 432 and 8 as trailing
                // arguments where the other icon branches pass 48 and 12.
                IconComposable.icon(
                run {
                // The cache is MaterialThemeSupplier.skipPreviousIcon, a separate field from
                // closeIcon on that object.
                val cur = MaterialThemeSupplier.skipPreviousIcon
                if (cur != null) cur
                else {
                    val builder = ImageVectorBuilder("Rounded.SkipPrevious")
                    val defaultFillType = VectorDefaults.fillType
                    val fill = SolidColor(Colors.black)
                    val path = PathBuilder()
                    // Trace of the first subpath: from (7, 6) the curve ends at (8, 7), the
                    // vertical line at (8, 17), then (7, 18) and (6, 17). The line to (6, 7) and
                    // the last curve bring it back to (7, 6), giving a rounded bar one unit wide.
                    path.moveTo(7.0f, 6.0f)
                    path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    path.verticalLineToRelative(10.0f)
                    path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                    path.reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f)
                    path.lineTo(6.0f, 7.0f)
                    path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                    path.close()
                    // The second subpath starts at (10.66, 12.82) and reaches x = 18.01 at its far
                    // edge before closing.
                    path.moveTo(10.66f, 12.82f)
                    path.lineToRelative(5.77f, 4.07f)
                    path.curveToRelative(0.66f, 0.47f, 1.58f, -0.01f, 1.58f, -0.82f)
                    path.lineTo(18.01f, 7.93f)
                    path.curveToRelative(0.0f, -0.81f, -0.91f, -1.28f, -1.58f, -0.82f)
                    path.lineToRelative(-5.77f, 4.07f)
                    path.curveToRelative(-0.57f, 0.4f, -0.57f, 1.24f, 0.0f, 1.64f)
                    path.close()
                    ImageVectorBuilder.addPath(builder, path.nodes, fill)
                    builder.build().also { MaterialThemeSupplier.skipPreviousIcon = it }
                }
                    },
                    null,
                    SizeKt.size(ModifierCompanion, 36),
                    0L,
                    composer,
                    432,
                    8
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
        else -> {
            // Reached for any index not matched above, this branch draws IconLibrary.defaultIcon
            // exactly like index 19.
            val composer = first as UiComposer
            val flags = second as Int
            if (composer.shouldCompose(flags and 1, (flags and 3) != 2)) {
                IconComposable.icon(
                    IconLibrary.defaultIcon(), null, null, 0L, composer, 48, 12
                )
            } else {
                composer.skipGroup()
            }
            Unit
        }
    }
}
