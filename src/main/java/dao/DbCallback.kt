package dao

import android.content.Context
import androidx.room.RoomDatabase
import com.lansafen.music.App
import com.lansafen.music.data.AppDb

/** The database's Room callback, and the way to the one database that App builds. */
class DbCallback : RoomDatabase.Callback() {
    fun getDatabase(context: Context): AppDb = (context.applicationContext as App).database

    fun getInstance(context: Context): AppDb = getDatabase(context)
}
