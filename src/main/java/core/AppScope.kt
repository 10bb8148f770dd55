package core

import com.lansafen.music.App

/** The application's own coroutine scope, which outlives every screen: App.scope. */
object AppScope {
    fun get(): App = App.instance
}
