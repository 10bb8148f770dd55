package com.lansafen.music

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric

/**
 * The app as Android starts it: the manifest's content providers (androidx.startup's, which also
 * give the sign-in's settings their context) are created before the application's onCreate.
 * Robolectric doesn't create them; robolectric.properties names this class as the application.
 */
class TestApp : App() {
    override fun onCreate() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.lansafen.music.androidx-startup")
        super.onCreate()
    }
}
