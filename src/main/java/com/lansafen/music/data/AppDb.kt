/*
 * Declares the Room database's DAO accessors and keeps, in its companion, the shared instance, the
 * open callback and the three migration steps that App's database builder registers.
 */
package com.lansafen.music.data

import androidx.room.RoomDatabase
import app.data.FileMarkDao
import dao.DbCallback
import app.data.LinkDao
import app.data.PlayStatDao
import app.data.PlaylistDao
import dao.SmartPlaylistDao
import dao.TrackLinkDao
import dao.TrackMetaDao
import app.data.TrackMigration

abstract class AppDb : RoomDatabase() {
    abstract fun linkDao(): LinkDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun playStatDao(): PlayStatDao
    abstract fun smartPlaylistDao(): SmartPlaylistDao
    abstract fun trackMetaDao(): TrackMetaDao
    abstract fun trackLinkDao(): TrackLinkDao

    /** The file_marks table. */
    fun fileDao(): FileMarkDao = FileMarkDao(this)

    companion object {
        // App fills this inside synchronized(AppDb) after a second null check; @Volatile lets
        // callers that read it outside the lock see the built database.
        @Volatile var INSTANCE: AppDb? = null
        val callback = DbCallback()

        // Schema migrations 1 -> 2 -> 3 -> 4; the last argument selects the step.
        val migration1To2 = TrackMigration(1, 2, 0)
        val migration2To3 = TrackMigration(2, 3, 1)
        val migration3To4 = TrackMigration(3, 4, 2)
    }
}
