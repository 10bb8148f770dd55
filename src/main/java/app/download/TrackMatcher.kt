package app.download

import java.util.Locale
import kotlin.math.abs

/**
 * Pure matching logic: may this request be served from one of these known tracks?
 *
 * Two tiers, strongest first:
 *   1. YouTube video id.
 *   2. Normalized title + artist, with a duration window — the fallback for requests
 *      that arrive without a video id (no [Incoming.videoId]).
 */
object TrackMatcher {

    fun match(incoming: Incoming, known: List<KnownTrack>): KnownTrack? {
        // Tier 1: exact video id.
        val videoId = incoming.videoId?.takeIf { it.isNotBlank() }
        // A video id with no match falls through to tier 2 rather than returning null.
        if (videoId != null) known.firstOrNull { it.videoId == videoId }?.let { return it }

        // Tier 2: normalized title + artist, duration within tolerance.
        val title = normalize(incoming.title ?: "")
        val artist = normalize(incoming.artist ?: "")
        val durationMs = incoming.durationMs
        // Without a usable title, artist and positive duration there is nothing safe to compare.
        if (title.isBlank() || artist.isBlank() || durationMs <= 0) return null
        // The window is inclusive. For 200000 ms, 203000 matches and 203001 does not.
        return known.firstOrNull { candidate ->
            candidate.durationMs > 0 &&
                abs(candidate.durationMs - durationMs) <= DURATION_TOLERANCE_MS &&
                normalize(candidate.title) == title &&
                normalize(candidate.artist) == artist
        }
    }

    /**
     * Lowercase, strip "(Official Video)"-style noise, drop punctuation, collapse
     * whitespace.
     */
    fun normalize(raw: String): String {
        var s = raw.lowercase(Locale.ROOT)
        // Done before punctuation is stripped, so "A & B" and "A and B" normalize alike.
        s = s.replace("&", " and ")
        // Remove parenthesized/bracketed decorations that say nothing about identity.
        repeat(3) {
            val next = DECORATION_PATTERN.replace(s, " ")
            if (next == s) return@repeat
            s = next
        }
        // Anything outside a-z and 0-9, accented letters included, becomes a space. "Song
        // (Official Video) & Friends!" ends as "song and friends".
        s = s.replace(Regex("[^a-z0-9]+"), " ").trim()
        return s.replace(Regex("\\s+"), " ")
    }

    /** Extract the YouTube video id from any of the common URL shapes. */
    fun extractVideoId(url: String): String? {
        val trimmed = url.trim()
        // Patterns are tried in list order, and the first match wins.
        VIDEO_ID_PATTERNS.forEach { pattern ->
            pattern.find(trimmed)?.let { return it.groupValues[1] }
        }
        return null
    }

    private val DECORATION_PATTERN =
        Regex("""(?i)\s*[\(\[]\s*(?:official\s*(?:music\s*)?(?:video|audio)|lyrics?|audio\s*only|visuali[sz]er|hd|4k|mv)\s*[\)\]]\s*""")

    private val VIDEO_ID_PATTERNS: List<Regex> = listOf(
        Regex("""[?&]v=([A-Za-z0-9_-]{6,})"""),
        Regex("""youtu\.be/([A-Za-z0-9_-]{6,})"""),
        Regex("""youtube\.com/(?:shorts|embed|live)/([A-Za-z0-9_-]{6,})"""),
        Regex("""music\.youtube\.com/watch\?[^#]*v=([A-Za-z0-9_-]{6,})"""),
    )

    private const val DURATION_TOLERANCE_MS = 3_000L
}
