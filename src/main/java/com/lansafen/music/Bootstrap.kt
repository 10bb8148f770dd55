package com.lansafen.music

/**
 * Start-up work that App.onCreate runs on the IO dispatcher: the extractor's own update check,
 * which updateYtDlp limits to once every three days.
 */
internal fun bootstrap(app: App) {
    app.updateYtDlp(false)
}
