package dao

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lansafen.music.data.AppDb

/**
 * The database's Room callback, and the accessor of the one database, lansafen.db: the instance
 * App.database built, or the same database built here when it comes first.
 */
class DbCallback : RoomDatabase.Callback() {
    fun getDatabase(context: Context): AppDb =
        AppDb.INSTANCE ?: synchronized(AppDb) {
            AppDb.INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDb::class.java, "lansafen.db")
                .addCallback(this)
                .addMigrations(AppDb.migration1To2, AppDb.migration2To3, AppDb.migration3To4)
                .build()
                .also { AppDb.INSTANCE = it }
        }
}
