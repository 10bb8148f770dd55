package app.data

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

class FileMarkDao(val database: RoomDatabase) {
    /** Each DAO builds its own insert adapter, never shared. */
    val insertAdapter = EntityInsertAdapter(1)

    /** The user's "music" / "not music" marks. */
    suspend fun getAll(): List<FileMark> =
        performSuspending(database, true, false, DbQueryFunction(5)) as List<FileMark>

    suspend fun saveMark(mark: FileMark) {
        performSuspending(database, false, true) { insertAdapter.insert(it, mark) }
    }

    suspend fun removeMark(songUri: String) {
        performSuspending(database, false, true, LinkDbQuery(songUri, 1))
    }
}
