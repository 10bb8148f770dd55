package app.library

import app.data.Song

/**
 * The songs a smart playlist holds: each rule compares one of a song's fields (title, artist,
 * album, genre, rating, plays, year) with its value by its op (contains, eq, gte, lte); a song
 * fits a set matched "AND" when every rule holds, and "OR" when one does.
 */
fun SmartRuleSet.select(songs: List<Song>, library: LibraryData): List<Song> = songs.filter { song ->
    val uri = song.uri.toString()
    val holds = rules.map { rule ->
        val field: Any = when (rule.field) {
            "title" -> song.title
            "artist" -> song.artist
            "album" -> song.album
            "genre" -> song.genre
            "rating" -> library.metas[uri]?.rating ?: 0
            "plays" -> library.stats[uri]?.playCount ?: 0
            "year" -> library.metas[uri]?.year ?: 0
            else -> return@map false
        }
        val number = rule.value.trim().toDoubleOrNull()
        when (rule.op) {
            "contains" -> field.toString().contains(rule.value.trim(), ignoreCase = true)
            "eq" -> if (field is Int && number != null) field.toDouble() == number else field.toString().equals(rule.value.trim(), ignoreCase = true)
            "gte" -> field is Int && number != null && field >= number
            "lte" -> field is Int && number != null && field <= number
            else -> false
        }
    }
    if (match == "OR") holds.any { it } else holds.all { it }
}
