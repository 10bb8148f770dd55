package app.data

import androidx.room.RoomDatabase

class DatabaseHolder(val database: RoomDatabase) {
    /**
     * Each holder builds its own tracker, never shared across holders.
     */
    val tracker = EntityInsertAdapter(1)
}
