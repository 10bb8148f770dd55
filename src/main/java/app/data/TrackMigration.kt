/*
 * Upgrades the Room schema with raw SQL, where variant alone picks which step runs. Variant 0 adds
 * a column to links, and variant 1 creates play_stats and file_marks. Any other value adds
 * skipCount and creates the track and playlist tables.
 */
package app.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * start and end only tell Room which version pair this object covers, so callers must pair them
 * with the matching variant.
 */
class TrackMigration(start: Int, end: Int, val variant: Int) : Migration(start, end) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Each variant applies one schema upgrade step with its own literal DDL.
        when (variant) {
            0 -> db.execSQL("ALTER TABLE links ADD COLUMN targetPlaylistId INTEGER")
            1 -> {
                db.execSQL("CREATE TABLE IF NOT EXISTS play_stats (songUri TEXT NOT NULL PRIMARY KEY, playCount INTEGER NOT NULL, lastPlayed INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS file_marks (songUri TEXT NOT NULL PRIMARY KEY, isMusic INTEGER NOT NULL)")
            }
            else -> {
                // SQLite rejects adding a NOT NULL column without a default, and DEFAULT 0 also
                // fills the rows that already exist.
                db.execSQL("ALTER TABLE play_stats ADD COLUMN skipCount INTEGER NOT NULL DEFAULT 0")
                // These columns mirror TrackMeta's fields, and Room checks the table against that
                // entity after migrating.
                db.execSQL("CREATE TABLE IF NOT EXISTS track_meta (songUri TEXT NOT NULL PRIMARY KEY, rating INTEGER NOT NULL, snoozeUntil INTEGER NOT NULL, startMs INTEGER NOT NULL, stopMs INTEGER NOT NULL, silenceHeadMs INTEGER NOT NULL, silenceTailMs INTEGER NOT NULL, year INTEGER NOT NULL, grouping TEXT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS track_tags (songUri TEXT NOT NULL, tag TEXT NOT NULL, PRIMARY KEY(songUri, tag))")
                db.execSQL("CREATE TABLE IF NOT EXISTS track_links (songUri TEXT NOT NULL PRIMARY KEY, nextUri TEXT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS segments (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, songUri TEXT NOT NULL, startMs INTEGER NOT NULL, endMs INTEGER NOT NULL, position INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS smart_playlists (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, matchAll INTEGER NOT NULL, rulesJson TEXT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS parked_queues (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, label TEXT NOT NULL, urisJson TEXT NOT NULL, queueIndex INTEGER NOT NULL, positionMs INTEGER NOT NULL, createdAt INTEGER NOT NULL)")
            }
        }
    }
}
