package ime

import android.graphics.Matrix
import android.os.Build
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import com.google.protobuf.RangePacking
import geometry.Bounds
import graphics.AndroidMatrixConversions
import graphics.FloatMatrix
import layout.PlacedCoordinates
import repository.CountRepositoryFlow
import style.ResolvedDirection
import text.PackedTextRange
import text.TextLayout
import textinput.EditingValue
import textinput.OffsetTranslator
import util.MathUtils

/**
 * Notifies the input method manager of the text editor's geometry and attributes. The `*Enabled`
 * flags select which parts are reported by [pushCursorAnchorInfo].
 *
 * @param host An [AndroidPlatform] instance.
 * @param inputHost An [InputHost] instance.
 */
class CursorAnchorInfoUpdater(
    val host: AndroidPlatform,
    val inputHost: InputHost
) {
    var hasPendingUpdate: Boolean = false

    /**
     * Cleared once an update has been pushed to the IME.
     */
    var updateRequested = false

    /**
     * `true` when the insertion marker location is reported.
     */
    var insertionMarkerEnabled = false

    /**
     * `true` when the composing text and its character bounds are reported.
     */
    var composingEnabled = false

    /**
     * `true` when the visible line bounds are reported (API 33 and above).
     */
    var visibleLinesEnabled = false

    /**
     * `true` when the editor bounds are reported (API 34 and above).
     */
    var editorBoundsEnabled = false

    /**
     * Latest snapshot of the editing value which will be reported to the IME.
     */
    var textFieldValue: EditingValue? = null

    /**
     * Latest snapshot of the text layout which will be reported to the IME.
     */
    var textLayout: TextLayout? = null

    /**
     * Latest snapshot of the offset mapping which will be reported to the IME.
     */
    var offsetMapping: OffsetTranslator? = null

    /**
     * Latest snapshot of visible bounds which will be reported to the IME.
     */
    var visibleBounds: Bounds? = null

    /**
     * Latest snapshot of the bounds whose top-left corner is the origin of the reported matrix.
     */
    var cursorRect: Bounds? = null

    val lock = Any()

    /**
     * An instance of [CursorAnchorInfo.Builder] that is reused every time to avoid extra memory
     * allocations.
     */
    val cursorInfoBuilder = CursorAnchorInfo.Builder()

    /**
     * Matrix values that are reused every time [pushCursorAnchorInfo] is called to avoid memory
     * allocations.
     */
    val matrixValues = FloatMatrix.create()

    val transformMatrix = Matrix()

    /**
     * A helper function of pushing CursorAnchorInfo to IMM
     */
    fun pushCursorAnchorInfo() {
        val imm = inputHost.inputMethodManager()
        val view = inputHost.view as View
        // Copies the properties into locals so the null checks below smart-cast them for the rest
        // of the method; the mutable properties themselves cannot be smart-cast.
        val textFieldValue = textFieldValue
        val layoutResult = textLayout
        val offsetMapping = offsetMapping
        val visibleBounds = visibleBounds
        val cursorRect = cursorRect
        // Returns without clearing updateRequested, so a request made while the IME is inactive or
        // a snapshot is missing stays pending.
        if (!imm.isActive(view) ||
            textFieldValue == null ||
            offsetMapping == null ||
            layoutResult == null ||
            visibleBounds == null ||
            cursorRect == null
        ) {
            return
        }

        // Resets the reused values so each push starts fresh rather than building on the previous
        // call's transform.
        FloatMatrix.reset(matrixValues)
        // With no coordinates, or detached ones, no screen transform is applied and only the
        // translation below remains.
        val localToWindow = host.coordinatesHolder.coordinates.value as PlacedCoordinates?
        localToWindow?.let {
            if (it.isAttached) localToWindow.transformToScreen(matrixValues)
        }

        // Shifts by the negated top-left of cursorRect, e.g. left 10 and top 40 give (-10, -40),
        // which makes that corner the origin of the reported matrix.
        FloatMatrix.translate(-cursorRect.left, -cursorRect.top, 0f, matrixValues)

        val frameMatrix = transformMatrix
        AndroidMatrixConversions.setFrom(frameMatrix, matrixValues)

        // The builder is reused, so clearing it drops the character bounds and composing text of
        // the previous push.
        cursorInfoBuilder.reset()
        cursorInfoBuilder.setMatrix(frameMatrix)

        val selection = textFieldValue.selection

        val composition = textFieldValue.composition

        // min and max keep a reversed selection, with its anchor after the cursor, reported with
        // start <= end.
        val selectionStart = PackedTextRange.min(selection)
        val selectionEnd = PackedTextRange.max(selection)

        cursorInfoBuilder.setSelectionRange(selectionStart, selectionEnd)

        val rtlDirection = ResolvedDirection.Rtl
        // A negative selection start skips the insertion marker.
        if (insertionMarkerEnabled && selectionStart >= 0) {
            // Layout queries take transformed offsets, so the original selection start is mapped
            // first.
            val cursorTransformedIndex = offsetMapping.originalToTransformed(selectionStart)
            val cursorRect = layoutResult.cursorRect(cursorTransformedIndex)
            // The marker is clamped horizontally to the layout width.
            val primaryHorizontal =
                MathUtils.clamp(cursorRect.left, 0f, (layoutResult.size shr 32).toInt().toFloat())
            // Visibility is tested at the clamped x, once at the cursor top and once at its
            // bottom.
            val topVisible =
                CountRepositoryFlow.containsPoint(visibleBounds, primaryHorizontal, cursorRect.top)
            val bottomVisible =
                CountRepositoryFlow.containsPoint(visibleBounds, primaryHorizontal, cursorRect.bottom)
            val isRtl = layoutResult.bidiRunDirection(cursorTransformedIndex) == rtlDirection
            // Both flags are set when only one end is visible; a fully hidden cursor gets only
            // FLAG_HAS_INVISIBLE_REGION.
            var primaryDirection =
                if (topVisible || bottomVisible) {
                    CursorAnchorInfo.FLAG_HAS_VISIBLE_REGION
                } else {
                    0
                }
            if (!topVisible || !bottomVisible) {
                primaryDirection = primaryDirection or CursorAnchorInfo.FLAG_HAS_INVISIBLE_REGION
            }
            if (isRtl) {
                primaryDirection = primaryDirection or CursorAnchorInfo.FLAG_IS_RTL
            }
            // The cursor bottom is passed as both the baseline and the line bottom.
            val insertionMarkerBaseline = cursorRect.top
            val insertionMarkerBottom = cursorRect.bottom
            cursorInfoBuilder.setInsertionMarkerLocation(
                primaryHorizontal,
                insertionMarkerBaseline,
                insertionMarkerBottom,
                insertionMarkerBottom,
                primaryDirection
            )
        }

        if (composingEnabled) {
            // A missing composition becomes -1 and fails the range check below.
            val compositionStart =
                if (composition != null) PackedTextRange.min(composition.packedValue) else -1
            val compositionEnd =
                if (composition != null) PackedTextRange.max(composition.packedValue) else -1

            // Only a composition with 0 <= start < end is reported.
            if (compositionStart >= 0 && compositionStart < compositionEnd) {
                // The composing text is cut from the original text with original offsets, while
                // the bounds below use transformed offsets.
                cursorInfoBuilder.setComposingText(
                    compositionStart,
                    textFieldValue.annotatedText.text.subSequence(
                        compositionStart,
                        compositionEnd
                    )
                )
                val start = offsetMapping.originalToTransformed(compositionStart)
                val end = offsetMapping.originalToTransformed(compositionEnd)
                // Holds four floats per transformed character: left, top, right, bottom.
                // Transformed range 3..6 needs 12 floats.
                val boundingBoxes = FloatArray((end - start) * 4)
                layoutResult.paragraphs.fillBoundingBoxes(
                    RangePacking.pack(start, end),
                    boundingBoxes
                )
                // Reported offsets stay original, while each one reads the slot of its transformed
                // index.
                for (offset in compositionStart until compositionEnd) {
                    val transformedIndex = offsetMapping.originalToTransformed(offset)
                    val boundingBoxesIndex = (transformedIndex - start) * 4
                    val left = boundingBoxes[boundingBoxesIndex]
                    val top = boundingBoxes[boundingBoxesIndex + 1]
                    val right = boundingBoxes[boundingBoxesIndex + 2]
                    val bottom = boundingBoxes[boundingBoxesIndex + 3]

                    // Visible only when the box overlaps visibleBounds with positive area; a box
                    // that merely touches an edge does not count.
                    var directionFlag =
                        if (!(visibleBounds.right <= left) &&
                            !(right <= visibleBounds.left) &&
                            !(visibleBounds.bottom <= top) &&
                            !(bottom <= visibleBounds.top)
                        ) {
                            CursorAnchorInfo.FLAG_HAS_VISIBLE_REGION
                        } else {
                            0
                        }
                    // Marked partly invisible when either the top-left or the bottom-right corner
                    // lies outside visibleBounds.
                    if (!CountRepositoryFlow.containsPoint(visibleBounds, left, top) ||
                        !CountRepositoryFlow.containsPoint(visibleBounds, right, bottom)
                    ) {
                        directionFlag = directionFlag or CursorAnchorInfo.FLAG_HAS_INVISIBLE_REGION
                    }
                    if (layoutResult.bidiRunDirection(transformedIndex) == rtlDirection) {
                        directionFlag = directionFlag or CursorAnchorInfo.FLAG_IS_RTL
                    }
                    cursorInfoBuilder.addCharacterBounds(
                        offset,
                        left,
                        top,
                        right,
                        bottom,
                        directionFlag
                    )
                }
            }
        }

        // Visible line bounds are added only from API 34, and editor bounds below from API 33.
        if (Build.VERSION.SDK_INT >= 34) {
            if (visibleLinesEnabled) {
                addVisibleLineBounds(cursorInfoBuilder, cursorRect)
            }
        }

        if (Build.VERSION.SDK_INT >= 33) {
            if (editorBoundsEnabled) {
                addEditorBounds(cursorInfoBuilder, layoutResult, visibleBounds)
            }
        }

        inputHost
            .inputMethodManager()
            .updateCursorAnchorInfo(
                view,
                cursorInfoBuilder.build()
            )
        // Cleared only after a completed push.
        updateRequested = false
    }
}
