package app.data

/** Writes a playlist as extended M3U, the form M3uImporter reads back. */
object M3uWriter {
    fun write(entries: List<LocationEntry>): String = buildString {
        append("#EXTM3U\n")
        for (entry in entries) {
            // An entry without a title gets no #EXTINF line; an unknown duration is written as -1.
            if (entry.title != null) append("#EXTINF:${entry.seconds ?: -1},${entry.title}\n")
            append(entry.location).append('\n')
        }
    }
}
