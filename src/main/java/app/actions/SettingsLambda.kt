package app.actions

class SettingsLambda(
    val state1: O.c0_2,
    val stateB: O.c0_2,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        // state1 and stateB hold different values per kind: a list and a preset name, a switch and
        // a preset name, or start and stop time text.
        val paused = stateB
        val bass = state1
        when (kind) {
            0 -> {
                val LazyColumn = arg as z.f_2
                val actions = bass.value as List<*>
                LazyColumn.b(
                    actions.size,
                    ItemContentWrapper(
                        9,
                        SupabaseLambdas(7),
                        actions
                    ),
                    ItemKeyHelper(4, actions),
                    W.c_2(true, -632812321, ItemListContent(actions,paused, 1))
                )
            }
            1 -> {
                val isEnabled = arg as Boolean
                bass.value = isEnabled
                SoundEngine.setBassEnabled(isEnabled)
                // Turning bass on moves a "Flat" preset to "Custom". Turning it off leaves the
                // preset unchanged.
                if (isEnabled && paused.value == "Flat") {
                    paused.value = "Custom"
                }
            }
            else -> {
                val copy = arg as TrackMeta
                val startMs = parseDuration(bass.value as String)
                val stopMs = parseDuration(paused.value as String)
                // Only this branch returns a value. It is a copy with both markers replaced.
                return copy.copy(
                    inMarker = startMs,
                    outMarker = stopMs
                )
            }
        }
        return Unit
    }
}
