package app.download

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the last 400 worker log lines, each stamped with the time,
 * and also writes every line to logcat.
 */
object LogBuffer
{
    val recentLogs = ArrayDeque<String>()
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

    fun log(message: String)
    {
        // SimpleDateFormat is not thread-safe, so formatting stays inside this lock. The 401st
        // line evicts the oldest.
        synchronized(recentLogs) {
            recentLogs.addLast("${timeFormat.format(Date())} $message")
            while (recentLogs.size > 400)
            {
                recentLogs.removeFirst()
            }
        }
        // The logcat write sits outside the lock.
        Log.i("DownloadWorker", message)
    }
}
