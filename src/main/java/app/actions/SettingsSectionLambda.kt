/*
 * Composable content lambda that draws one of two settings blocks, chosen by kind. Kind 0 is built
 * from a MainActivity, an ActionTaskService and a callback. It emits five InfoRow entries, each
 * with a vector icon built once and cached in a static holder, and a click action kept in the
 * composer's remembered slots. Kind 1 is built from a trim-change function and two string states.
 * It lays out a row with a title, a description and a switch bound to trimState, followed by a
 * text field whose error flag comes from the second state. Both kinds skip their body when the
 * composer reports that nothing needs re-running.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.graphics.CopyIconStore
import app.resources.DescriptionIconStore
import app.services.ActionTaskService
import app.store.GavelIconStore
import app.tasks.CallbackLambda
import app.tasks.ServiceTaskLambda
import com.lansafen.music.ui.MainActivity

/**
 * Stores every argument untyped. kind decides how invoke later casts target, valueOrService and
 * callback. A value passed with the other kind's meaning therefore fails with a ClassCastException
 * during composition, not here.
 */
class SettingsSectionLambda private constructor(
    private val kind: Int,
    private val onChange: (Any?) -> Any?,
    private val target: Any?,
    private val context: Context,
    private val trimState: MutableState<Boolean?>,
    private val valueOrService: Any?,
    private val callback: Any?
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Kind 1: target is the trim-change function, valueOrService holds the text field's value and
     * callback holds its error message.
     */
    constructor(
        onChange: (Any?) -> Any?,
        target: (Any?) -> Any?,
        context: Context,
        trimState: MutableState<Boolean?>,
        valueOrService: MutableState<String?>,
        callback: MutableState<String?>
    ) : this(1, onChange, target, context, trimState, valueOrService, callback)

    /**
     * Kind 0: target is the MainActivity whose InfoRow draws each entry, valueOrService is the
     * service used by the update check, and callback is the action run by the Disclaimer row.
     */
    constructor(
        activity: MainActivity,
        context: Context,
        service: ActionTaskService,
        onChange: (Any?) -> Any?,
        callback: () -> Any?,
        trimState: MutableState<Boolean?>
    ) : this(0, onChange, activity, context, trimState, service, callback)

    /**
     * Compose calls this with p2 as the current Composer and p3 as the changed-flags Int; p1 is
     * never read. Both branches follow the same remember pattern: read a slot, rebuild the handler
     * if an input changed or the slot is unset, store it, and pass it on.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        val onChange = onChange
        val callback = callback
        val valueOrService = valueOrService
        // rememberedValue() returns Composer.Empty for a slot that has never been written.
        // Comparing against it detects the first composition, when each handler below must be
        // created.
        val emptyMarker = Composer.Empty
        val context = context
        val target = target
        val trimState = trimState
        val composer = p2 as Composer
        val bits = p3 as Int
        if (kind == 0) {
            // shouldExecute lets the composer skip the whole body when the flags show no input
            // change. The else branch then calls skipToGroupEnd, so the rows emitted last time
            // stay as they are.
            if (composer.shouldExecute((bits and 0x11) != 16, bits and 1)) {
                // Settings rows: website, updates, disclaimer, licenses and download log
                val icon = com.google.protobuf.B0_2.c ?: run {
                    val builder = ImageVector.Builder(
                        name = "Rounded.Language",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f
                    )
                    val tint = SolidColor(h0.u_2.b)
                    val path = PathBuilder()
                    path.moveTo(11.99f, 2f)
                    path.curveTo(6.47f, 2f, 2f, 6.48f, 2f, 12f)
                    path.reflectiveCurveToRelative(4.47f, 10f, 9.99f, 10f)
                    path.curveTo(17.52f, 22f, 22f, 17.52f, 22f, 12f)
                    path.reflectiveCurveTo(17.52f, 2f, 11.99f, 2f)
                    path.close()
                    path.moveTo(18.92f, 8f)
                    path.horizontalLineToRelative(-2.95f)
                    path.curveToRelative(-0.32f, -1.25f, -0.78f, -2.45f, -1.38f, -3.56f)
                    path.curveToRelative(1.84f, 0.63f, 3.37f, 1.91f, 4.33f, 3.56f)
                    path.close()
                    path.moveTo(12f, 4.04f)
                    path.curveToRelative(0.83f, 1.2f, 1.48f, 2.53f, 1.91f, 3.96f)
                    path.horizontalLineToRelative(-3.82f)
                    path.curveToRelative(0.43f, -1.43f, 1.08f, -2.76f, 1.91f, -3.96f)
                    path.close()
                    path.moveTo(4.26f, 14f)
                    path.curveTo(4.1f, 13.36f, 4f, 12.69f, 4f, 12f)
                    path.reflectiveCurveToRelative(0.1f, -1.36f, 0.26f, -2f)
                    path.horizontalLineToRelative(3.38f)
                    path.curveToRelative(-0.08f, 0.66f, -0.14f, 1.32f, -0.14f, 2f)
                    path.reflectiveCurveToRelative(0.06f, 1.34f, 0.14f, 2f)
                    path.lineTo(4.26f, 14f)
                    path.close()
                    path.moveTo(5.08f, 16f)
                    path.horizontalLineToRelative(2.95f)
                    path.curveToRelative(0.32f, 1.25f, 0.78f, 2.45f, 1.38f, 3.56f)
                    path.curveToRelative(-1.84f, -0.63f, -3.37f, -1.9f, -4.33f, -3.56f)
                    path.close()
                    path.moveTo(8.03f, 8f)
                    path.lineTo(5.08f, 8f)
                    path.curveToRelative(0.96f, -1.66f, 2.49f, -2.93f, 4.33f, -3.56f)
                    path.curveTo(8.81f, 5.55f, 8.35f, 6.75f, 8.03f, 8f)
                    path.close()
                    path.moveTo(12f, 19.96f)
                    path.curveToRelative(-0.83f, -1.2f, -1.48f, -2.53f, -1.91f, -3.96f)
                    path.horizontalLineToRelative(3.82f)
                    path.curveToRelative(-0.43f, 1.43f, -1.08f, 2.76f, -1.91f, 3.96f)
                    path.close()
                    path.moveTo(14.34f, 14f)
                    path.lineTo(9.66f, 14f)
                    path.curveToRelative(-0.09f, -0.66f, -0.16f, -1.32f, -0.16f, -2f)
                    path.reflectiveCurveToRelative(0.07f, -1.35f, 0.16f, -2f)
                    path.horizontalLineToRelative(4.68f)
                    path.curveToRelative(0.09f, 0.65f, 0.16f, 1.32f, 0.16f, 2f)
                    path.reflectiveCurveToRelative(-0.07f, 1.34f, -0.16f, 2f)
                    path.close()
                    path.moveTo(14.59f, 19.56f)
                    path.curveToRelative(0.6f, -1.11f, 1.06f, -2.31f, 1.38f, -3.56f)
                    path.horizontalLineToRelative(2.95f)
                    path.curveToRelative(-0.96f, 1.65f, -2.49f, 2.93f, -4.33f, 3.56f)
                    path.close()
                    path.moveTo(16.36f, 14f)
                    path.curveToRelative(0.08f, -0.66f, 0.14f, -1.32f, 0.14f, -2f)
                    path.reflectiveCurveToRelative(-0.06f, -1.34f, -0.14f, -2f)
                    path.horizontalLineToRelative(3.38f)
                    path.curveToRelative(0.16f, 0.64f, 0.26f, 1.31f, 0.26f, 2f)
                    path.reflectiveCurveToRelative(-0.1f, 1.36f, -0.26f, 2f)
                    path.horizontalLineToRelative(-3.38f)
                    path.close()
                    builder.addPath(path.nodes, fill = tint)
                    val languageIcon = builder.build()
                    // Storing the icon before returning it means the run block is skipped on every
                    // later call while the holder stays set.
                    com.google.protobuf.B0_2.c = languageIcon
                    languageIcon
                }
                // changedInstance compares context by identity with what this slot recorded last
                // time. Example: on the first pass the slot is Empty, so a ContextActionLambda is
                // created and stored. On a later pass with the same context, changedInstance is
                // false and the slot already holds the lambda, so it is reused and the row's click
                // handler keeps its identity.
                val hasContext = composer.changedInstance(context)
                // Each rememberedValue() call reads the next slot in order. The number and order
                // of these reads and of the changed checks must therefore stay the same on every
                // composition; a conditional read would shift every later slot.
                var action = composer.rememberedValue()
                if (hasContext || action == emptyMarker) {
                    action = ContextActionLambda(context, 1)
                    composer.updateRememberedValue(action)
                }
                val target = target as MainActivity
                // The same read, compare and update pattern repeats before each of the later
                // InfoRow calls.
                target.InfoRow(icon, "Website", "tidewave.example", action as () -> Any?, composer, 432)

                val updateIcon = com.google.protobuf.B0_2.e ?: run {
                    val builder = ImageVector.Builder(
                        name = "Rounded.SystemUpdate",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f
                    )
                    val tint = SolidColor(h0.u_2.b)
                    val path = PathBuilder()
                    path.moveTo(17f, 1.01f)
                    path.lineTo(7f, 1f)
                    path.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                    path.verticalLineToRelative(18f)
                    path.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    path.horizontalLineToRelative(10f)
                    path.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    path.lineTo(19f, 3f)
                    path.curveToRelative(0f, -1.1f, -0.9f, -1.99f, -2f, -1.99f)
                    path.close()
                    path.moveTo(17f, 19f)
                    path.lineTo(7f, 19f)
                    path.lineTo(7f, 5f)
                    path.horizontalLineToRelative(10f)
                    path.verticalLineToRelative(14f)
                    path.close()
                    path.moveTo(14.79f, 13f)
                    path.lineTo(13f, 13f)
                    path.lineTo(13f, 9f)
                    path.curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f)
                    path.reflectiveCurveToRelative(-1f, 0.45f, -1f, 1f)
                    path.verticalLineToRelative(4f)
                    path.lineTo(9.21f, 13f)
                    path.curveToRelative(-0.45f, 0f, -0.67f, 0.54f, -0.35f, 0.85f)
                    path.lineToRelative(2.79f, 2.79f)
                    path.curveToRelative(0.2f, 0.2f, 0.51f, 0.2f, 0.71f, 0f)
                    path.lineToRelative(2.79f, -2.79f)
                    path.curveToRelative(0.31f, -0.31f, 0.09f, -0.85f, -0.36f, -0.85f)
                    path.close()
                    builder.addPath(path.nodes, fill = tint)
                    val systemUpdateIcon = builder.build()
                    com.google.protobuf.B0_2.e = systemUpdateIcon
                    systemUpdateIcon
                }
                val service = valueOrService as ActionTaskService
                // The non-short-circuit or makes all three checks run. Each check records its
                // current value in the composer, so skipping one would misalign the slots that the
                // next composition compares against.
                val updateChanged = composer.changedInstance(service) or composer.changedInstance(context) or
                    composer.changed(onChange)
                var checkUpdates = composer.rememberedValue()
                if (updateChanged || checkUpdates == emptyMarker) {
                    // The update-check handler captures the service, context and onChange, so it
                    // is rebuilt whenever any one of those three changes.
                    checkUpdates = ServiceTaskLambda(3, service, context, onChange)
                    composer.updateRememberedValue(checkUpdates)
                }
                target.InfoRow(
                    updateIcon,
                    "Check for updates",
                    "Look for a newer Tidewave Player",
                    checkUpdates as () -> Any?,
                    composer,
                    432
                )

                val gavelIcon = GavelIconStore.icon ?: run {
                    val builder = ImageVector.Builder(
                        name = "Rounded.Gavel",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f
                    )
                    val tint = SolidColor(h0.u_2.b)
                    val path = PathBuilder()
                    path.moveTo(2f, 21f)
                    path.horizontalLineToRelative(10f)
                    path.curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                    path.reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                    path.lineTo(2f, 23f)
                    path.curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                    path.reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                    path.close()
                    path.moveTo(5.24f, 8.07f)
                    path.lineToRelative(2.83f, -2.83f)
                    path.lineTo(20.8f, 17.97f)
                    path.curveToRelative(0.78f, 0.78f, 0.78f, 2.05f, 0f, 2.83f)
                    path.curveToRelative(-0.78f, 0.78f, -2.05f, 0.78f, -2.83f, 0f)
                    path.lineTo(5.24f, 8.07f)
                    path.close()
                    path.moveTo(13.73f, 2.41f)
                    path.lineToRelative(2.83f, 2.83f)
                    path.curveToRelative(0.78f, 0.78f, 0.78f, 2.05f, 0f, 2.83f)
                    path.lineToRelative(-1.42f, 1.42f)
                    path.lineToRelative(-5.65f, -5.66f)
                    path.lineToRelative(1.41f, -1.41f)
                    path.curveToRelative(0.78f, -0.79f, 2.05f, -0.79f, 2.83f, -0.01f)
                    path.close()
                    path.moveTo(3.83f, 9.48f)
                    path.lineToRelative(5.66f, 5.66f)
                    path.lineToRelative(-1.41f, 1.41f)
                    path.curveToRelative(-0.78f, 0.78f, -2.05f, 0.78f, -2.83f, 0f)
                    path.lineToRelative(-2.83f, -2.83f)
                    path.curveToRelative(-0.78f, -0.78f, -0.78f, -2.05f, 0f, -2.83f)
                    path.lineToRelative(1.41f, -1.41f)
                    path.close()
                    builder.addPath(path.nodes, fill = tint)
                    val builtGavelIcon = builder.build()
                    GavelIconStore.icon = builtGavelIcon
                    builtGavelIcon
                }
                val showDisclaimer = callback as () -> Any?
                val disclaimerChanged = composer.changed(showDisclaimer)
                var openDisclaimer = composer.rememberedValue()
                if (disclaimerChanged || openDisclaimer == emptyMarker) {
                    // Wraps the disclaimer callback. It is replaced only when that callback
                    // changes, otherwise the remembered wrapper is reused.
                    openDisclaimer = CallbackLambda(4, showDisclaimer)
                    composer.updateRememberedValue(openDisclaimer)
                }
                target.InfoRow(gavelIcon, "Disclaimer", "Personal use only", openDisclaimer as () -> Any?, composer, 432)

                val descriptionIcon = DescriptionIconStore.icon ?: run {
                    val builder = ImageVector.Builder(
                        name = "Rounded.Description",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f
                    )
                    val tint = SolidColor(h0.u_2.b)
                    val path = PathBuilder()
                    path.moveTo(14.59f, 2.59f)
                    path.curveToRelative(-0.38f, -0.38f, -0.89f, -0.59f, -1.42f, -0.59f)
                    path.lineTo(6f, 2f)
                    path.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                    path.verticalLineToRelative(16f)
                    path.curveToRelative(0f, 1.1f, 0.89f, 2f, 1.99f, 2f)
                    path.lineTo(18f, 22f)
                    path.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    path.lineTo(20f, 8.83f)
                    path.curveToRelative(0f, -0.53f, -0.21f, -1.04f, -0.59f, -1.41f)
                    path.lineToRelative(-4.82f, -4.83f)
                    path.close()
                    path.moveTo(15f, 18f)
                    path.lineTo(9f, 18f)
                    path.curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                    path.reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                    path.horizontalLineToRelative(6f)
                    path.curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                    path.reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                    path.close()
                    path.moveTo(15f, 14f)
                    path.lineTo(9f, 14f)
                    path.curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                    path.reflectiveCurveToRelative(0.45f, -1f, 1f, -1f)
                    path.horizontalLineToRelative(6f)
                    path.curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                    path.reflectiveCurveToRelative(-0.45f, 1f, -1f, 1f)
                    path.close()
                    path.moveTo(13f, 8f)
                    path.lineTo(13f, 3.5f)
                    path.lineTo(18.5f, 9f)
                    path.lineTo(14f, 9f)
                    path.curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                    path.close()
                    builder.addPath(path.nodes, fill = tint)
                    val builtDescriptionIcon = builder.build()
                    DescriptionIconStore.icon = builtDescriptionIcon
                    builtDescriptionIcon
                }
                // This slot is checked only for Empty, with no changed() call before it. The
                // StateActionLambda built around trimState on the first composition is therefore
                // kept for the life of this group, even if a different state object is passed in
                // later.
                var openLicenses = composer.rememberedValue()
                if (openLicenses == emptyMarker) {
                    openLicenses = StateActionLambda(trimState, 7)
                    composer.updateRememberedValue(openLicenses)
                }
                target.InfoRow(
                    descriptionIcon,
                    "Open-source licenses",
                    "Libraries that power this app",
                    openLicenses as () -> Any?,
                    composer,
                    3504
                )

                val copyIcon = CopyIconStore.icon ?: run {
                    val builder = ImageVector.Builder(
                        name = "Rounded.ContentCopy",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f
                    )
                    val tint = SolidColor(h0.u_2.b)
                    val path = PathBuilder()
                    path.moveTo(15f, 20f)
                    path.horizontalLineTo(5f)
                    path.verticalLineTo(7f)
                    path.curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f)
                    path.horizontalLineToRelative(0f)
                    path.curveTo(3.45f, 6f, 3f, 6.45f, 3f, 7f)
                    path.verticalLineToRelative(13f)
                    path.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    path.horizontalLineToRelative(10f)
                    path.curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f)
                    path.verticalLineToRelative(0f)
                    path.curveTo(16f, 20.45f, 15.55f, 20f, 15f, 20f)
                    path.close()
                    path.moveTo(20f, 16f)
                    path.verticalLineTo(4f)
                    path.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    path.horizontalLineTo(9f)
                    path.curveTo(7.9f, 2f, 7f, 2.9f, 7f, 4f)
                    path.verticalLineToRelative(12f)
                    path.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    path.horizontalLineToRelative(9f)
                    path.curveTo(19.1f, 18f, 20f, 17.1f, 20f, 16f)
                    path.close()
                    path.moveTo(18f, 16f)
                    path.horizontalLineTo(9f)
                    path.verticalLineTo(4f)
                    path.horizontalLineToRelative(9f)
                    path.verticalLineTo(16f)
                    path.close()
                    builder.addPath(path.nodes, fill = tint)
                    val builtCopyIcon = builder.build()
                    CopyIconStore.icon = builtCopyIcon
                    builtCopyIcon
                }
                // Keyed on the activity instance: a new MainActivity yields a new
                // ActivityActionLambda for the copy-log row, while the same instance reuses the
                // remembered one.
                val activityChanged = composer.changedInstance(target)
                var copyLog = composer.rememberedValue()
                if (activityChanged || copyLog == emptyMarker) {
                    copyLog = ActivityActionLambda(target, 5)
                    composer.updateRememberedValue(copyLog)
                }
                target.InfoRow(
                    copyIcon,
                    "Copy download log",
                    "Last resolve and download lines, for a stuck playlist",
                    copyLog as () -> Any?,
                    composer,
                    432
                )
            } else {
                // Skipping leaves the five rows from the previous composition in place without
                // re-reading any of their slots.
                composer.skipToGroupEnd()
            }
        } else {
            if (composer.shouldExecute((bits and 0x11) != 16, bits and 1)) {
                // Row node holding the text column and the switch
                val centerVertically = a0.b_2.A
                val modifier = a0.n_2.a
                val rowPolicy = y.Q_2.a(y.j.a, centerVertically, composer, 48)
                val rowHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalMap
                val rowModifier = a0.a_2.d(composer, modifier)
                val nodeFactory = y0.i_2.b
                // Each startReusableNode must be matched by an endNode in reverse order. This one
                // is closed by the last endNode of the branch, after the switch.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = y0.i_2.e
                O.b_2.v(composer, setMeasurePolicy, rowPolicy)
                val setLocals = y0.i_2.d
                O.b_2.v(composer, setLocals, rowLocals)
                val setKeyHash = y0.i_2.f
                // The key-hash setter runs only when the node is new or the stored hash differs.
                // On the first composition it always runs; on later passes with an equal hash it
                // is skipped.
                if (composer.inserting || composer.rememberedValue() != rowHash) {
                    org.schabi.newpipe.extractor.services.youtube.d_2.m(rowHash, composer, rowHash, setKeyHash)
                }
                val setModifier = y0.i_2.c
                O.b_2.v(composer, setModifier, rowModifier)

                // Column node with the title and the description
                val weightModifier = y.T_2.a()
                val columnPolicy = y.t_2.a(y.j.c, a0.b_2.C, composer, 0)
                val columnHash = composer.compositeKeyHashCode.hashCode()
                val columnLocals = composer.currentCompositionLocalMap
                val columnModifier = a0.a_2.d(composer, weightModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                O.b_2.v(composer, setMeasurePolicy, columnPolicy)
                O.b_2.v(composer, setLocals, columnLocals)
                if (composer.inserting || composer.rememberedValue() != columnHash) {
                    org.schabi.newpipe.extractor.services.youtube.d_2.m(columnHash, composer, columnHash, setKeyHash)
                }
                O.b_2.v(composer, setModifier, columnModifier)
                // Title text: only the string and a style argument are set, and the rest are left
                // at their null or zero defaults.
                L.I2_2.b(
                    "Trim silence", null, 0L, 0L, null, M0.k_2.t, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 196614, 0, 131038
                )
                // The description line is given this size and a colour derived from the theme
                // value read through composer.consume with 0.6F, so it differs from the title.
                val smallFontSize = com.google.protobuf.B0_2.J(12)
                L.I2_2.b(
                    "Skip a quiet start and end when one has been measured.", null,
                    h0.u_2.b((composer.consume(L.L_2.a) as L.J).o, 0.6F), smallFontSize, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058
                )
                // Closes the column, so the switch that follows is added as the row's next child.
                composer.endNode()

                // The switch shows the value currently held in trimState. Its change handler is
                // rebuilt when the trim-change function or the context changes; both checks run
                // because of the non-short-circuit or.
                val trimEnabled = trimState.value as Boolean
                val onTrimChange = target as (Any?) -> Any?
                val trimChanged = composer.changed(onTrimChange) or composer.changedInstance(context)
                var toggle = composer.rememberedValue()
                if (trimChanged || toggle == emptyMarker) {
                    // The handler captures the trim-change function, the context and trimState
                    // itself.
                    toggle = ValueChangeLambda(onTrimChange, context, trimState)
                    composer.updateRememberedValue(toggle)
                }
                androidx.compose.material3.a_2.a(
                    trimEnabled, toggle as (Any?) -> Any?, null, null, false, null, null, composer, 0
                )
                // Closes the row node opened at the start of this branch, balancing its
                // startReusableNode.
                composer.endNode()

                y.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 8))
                val textState = valueOrService as MutableState<*>
                val text = textState.value as String?
                val errorState = callback as MutableState<*>
                // hasError is true for any non-null message in the error state and false only when
                // it holds null.
                val hasError = errorState.value as String? != null
                val fillWidth = androidx.compose.foundation.layout.c_2.a
                // The field's change handler is keyed only on onChange. textState and errorState
                // are captured when the handler is created, so passing new state objects with the
                // same onChange keeps the previously captured ones.
                val onChangeChanged = composer.changed(onChange)
                var valueChange = composer.rememberedValue()
                if (onChangeChanged || valueChange == emptyMarker) {
                    valueChange = ValueChangeLambda(2, onChange, textState, errorState)
                    composer.updateRememberedValue(valueChange)
                }
                // The text field receives the current text, the remembered handler, the fill-width
                // modifier, ComposableSingletons.fieldLabel, a composable lambda over errorState
                // created under a fixed key, and hasError. The trailing Ints are passed as given.
                L.d1_2.a(
                    text, valueChange as (Any?) -> Any?, fillWidth, false, false, null,
                    ComposableSingletons.fieldLabel, null, null, null, null, null,
                    W.h_2.d(-716558909, StateContentLambda(errorState, 2), composer), hasError, null, null, null,
                    true, 0, 0, null, null, null, composer, 1573248, 12583296, 0, 8245176
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
        // Unit is returned in every case, whether the content was emitted or skipped.
        return unit
    }
}
