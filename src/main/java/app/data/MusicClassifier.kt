/*
 * Decides whether an audio file counts as music and returns a verdict, a reason and a point score.
 * classify first looks for a hard reason to reject the file, checking flags, then the folder
 * category, then video, file-name patterns, recorder formats, system-sound placeholders and
 * duration, and the first match wins. Only when none of these matches does it add up points from
 * tags, art, duration, audio quality and location, and five or more points means music. A user
 * override of true or false decides the verdict over both stages, and all lookups here keep no
 * state.
 */
package app.data

import java.util.Locale
import java.util.regex.Pattern

object MusicClassifier {

    val audioExtensions = setOf(
        "mp3", "m4a", "aac", "flac", "ogg", "opus", "wav", "wma",
        "aiff", "aif", "mp4", "amr", "3gp", "3gpp", "3g2", "mkv", "webm"
    )

    val unknownArtistNames = setOf(
        "", "unknown", "<unknown>", "unknown artist", "unknown album", "null"
    )

    /**
     * Compared as a whole value by isManufacturerName, so "Samsung Electronics" does not match.
     */
    val manufacturerNames = setOf(
        "samsung", "google", "android", "android system", "system",
        "oem", "nokia", "motorola", "xiaomi", "oppo", "vivo", "realme",
        "oneplus", "huawei", "honor", "lge", "lg", "sony", "asus", "pixel",
        "nothing"
    )

    /**
     * Matched as substrings of the lowercased display name joined with the artist, not as whole
     * words.
     */
    val nonMusicKeywords = listOf(
        "charging", "notification", "ringtone", "alarm", "unlock",
        "low battery", "battery low", "no key", "keypress",
        "camera", "shutter", "screenshot", "ui sound", "effect",
        "beep", "lock", "unlock"
    )

    /**
     * Lowercases the text and then drops everything but ASCII letters and digits, so "Screen
     * Recordings" and "screen_recordings" both become "screenrecordings".
     */
    fun normalizeName(value: String): String =
        value.lowercase(Locale.ROOT)
            .replace(Regex("[^a-z0-9]"), "")

    fun classify(data: AudioSignals, override: Boolean?): Classification {

        // Holds the first rejection reason found; the flag checks run before any path test, so a
        // ringtone flag wins even inside a music folder.
        val hardNot: String? = when {
            data.isRingtone -> "Ringtone"
            data.isNotification -> "Notification"
            data.isAlarm -> "Alarm"
            data.isRecording -> "Voice recording"
            data.isPodcast -> "Podcast"
            data.isAudiobook -> "Audiobook"
            else -> {
                val folder = folderCategory(data.path.orEmpty())
                when {
                    folder == "ringtone" -> "Ringtone"
                    folder == "notification" -> "Notification"
                    folder == "alarm" -> "Alarm"
                    folder == "recording" -> "Voice recording"
                    folder == "voicenote" -> "Voice note"
                    folder == "call" -> "Voice recording"
                    folder == "system" -> "System sound"
                    folder == "video" -> "Video"
                    folder != null -> "Not a music folder"
                    // Only reached when the path has no category, so a video in a plain folder is
                    // still caught by its video track, its MIME type or an mkv or webm extension.
                    data.hasVideo || data.mimeType?.lowercase(Locale.ROOT)?.startsWith("video/") == true
                        || extensionOf(data) in setOf("mkv", "webm") -> "Video"
                    else -> {
                        // File name without its last extension, or the whole name when it has no
                        // dot, e.g. "Rec_01.m4a" gives "rec_01", which the rec/voice pattern below
                        // matches.
                        val base = data.displayName.substringBeforeLast('.', data.displayName).trim().lowercase(Locale.ROOT)
                        val isVoiceMemo = base.isNotEmpty() && (
                            base.startsWith("aud-") || base.startsWith("ptt-") ||
                                base.startsWith("call_") || base.startsWith("recording_") ||
                                base.startsWith("my movie") || base.startsWith("mymovie") ||
                                base.contains("screen_recording") || base.contains("screen recording") || base.contains("screenrecording") ||
                                Pattern.compile("^(rec|voice)[\\s_\\-]?\\d").matcher(base).find() ||
                                base == "voice"
                            )

                        if (isVoiceMemo) {
                            val loweredDisplay = data.displayName.lowercase(Locale.ROOT)
                            if (loweredDisplay.contains("ptt") || loweredDisplay.contains("voice note")) "Voice note"
                            else if (loweredDisplay.startsWith("call")) "Voice recording"
                            else "Voice recording"
                        } else {
                            val ext = extensionOf(data)
                            // AMR and 3GP files are rejected here, by extension or by a MIME type
                            // containing amr or 3gpp, before any tags are looked at.
                            val ambiguousFormat = ext in setOf("amr", "3gp", "3gpp", "3g2") ||
                                data.mimeType?.lowercase(Locale.ROOT)?.let { it.contains("amr") || it.contains("3gpp") } == true
                            if (ambiguousFormat) {
                                "Recorder format"
                            } else {
                                // Needs both a manufacturer-like artist or album and a non-music
                                // keyword or name, so a system-tagged file without such words goes
                                // on to the duration checks.
                                val manufacturerPlaceholder = (isManufacturerName(data.artist) || isManufacturerName(data.album)) && run {
                                    val combined = listOf(data.displayName, data.artist).joinToString(" ").lowercase(Locale.ROOT)
                                    nonMusicKeywords.any { combined.contains(it) } || base == "no key" || base.startsWith("charging")
                                }

                                when {
                                    manufacturerPlaceholder -> "System sound"
                                    // A clip from 1 ms to just under 60 s is rejected only when it
                                    // lacks real artist and album tags, so a 45 s track with both
                                    // tags goes on to scoring.
                                    data.durationMs in 1L until 60_000L && !hasRealTags(data) -> "Shorter than a minute"
                                    data.durationMs <= 0L && !hasRealTags(data) -> "No duration"
                                    else -> null
                                }
                            }
                        }
                    }
                }
            }
        }

        // Score is only built up for files not already ruled out
        var score = 0
        // When a hard reason was found the score stays 0, so a rejected file carries 0 points.
        if (hardNot == null) {
            if (isMeaningfulText(data.artist)) score += 2
            if (isMeaningfulText(data.album)) score += 2
            if (data.trackNumber > 0) score += 1
            if (data.year in 1900..2100) score += 1
            if (isMeaningfulText(data.genre)) score += 1
            if (data.hasArt) score += 2
            // Ranges are tested in order, so exactly 90 s earns 3 and 60 to 89.999 s earns 1, 12
            // to 20 minutes earns 1, and under a minute or over 20 minutes earns nothing.
            when (data.durationMs) {
                in 90_000L..720_000L -> score += 3
                in 60_000L..90_000L -> score += 1
                in 720_001L..1_200_000L -> score += 1
            }
            if ((data.bitrate ?: 0) >= 96_000) score += 2
            if (data.sampleRate == 44100 || data.sampleRate == 48000) score += 1

            val folderCat = folderCategory(data.path.orEmpty())
            // A folder such as "Music" in "/storage/emulated/0/Music/a.mp3" normalizes to "music"
            // and adds 2 points.
            if (folderCat == null && splitPathSegments(data.path.orEmpty()).any { normalizeName(it) in listOf("music", "download", "downloads", "lansafen") }) score += 2
            if (data.albumPeers >= 2 && isMeaningfulText(data.album)) score += 2

            if ((data.channels ?: 0) >= 2) score += 1
            if (data.isMusic) score += 1
        }

        // Example: a 4-minute file with a meaningful artist and album and 44.1 kHz audio scores
        // 2+2+3+1 = 8 and is music, while one with only the duration scores 3 and is rejected.
        return when {
            // The override is checked first, so it beats both a hard reason and the score, while
            // points still report the score that was computed.
            override == true -> Classification(music = true, reason = "Marked as music", points = score)
            override == false -> Classification(music = false, reason = "Marked as not music", points = score)
            hardNot != null -> Classification(music = false, reason = hardNot, points = score)
            score >= 5 -> Classification(music = true, reason = "Music", points = score)
            else -> Classification(music = false, reason = "Doesn't look like music", points = score)
        }
    }

    fun extensionOf(data: AudioSignals): String {
        // The display name's extension comes first and the path is used only when the name has
        // none, e.g. name "track" with path "/a/track.flac" gives "flac".
        var ext = data.displayName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (ext.isBlank()) ext = data.path.orEmpty().substringAfterLast('.', "").lowercase(Locale.ROOT)
        return ext
    }

    // Splits a path into its folders, leaving out a trailing file name
    fun splitPathSegments(value: String): List<String> {
        // Both slash kinds separate parts, and blank parts from doubled or edge slashes are
        // dropped.
        val rawSegments = value.split('/', '\\').map { it.trim() }.filter { it.isNotEmpty() }
        val lastSegment = rawSegments.lastOrNull() ?: ""
        // Any last part with a dot and then 1 to 5 characters counts as a file name, so a last
        // folder such as "Album.Vol" is dropped too, while "Music" is kept.
        val looksLikeFileName = lastSegment.substringAfterLast('.', "").length in 1..5 && lastSegment.contains('.')
        return if (looksLikeFileName) rawSegments.dropLast(1) else rawSegments
    }

    /**
     * Artist and album must both be meaningful and not manufacturer names, so one real tag alone
     * is not enough.
     */
    fun hasRealTags(data: AudioSignals): Boolean =
        isMeaningfulText(data.artist) && !isManufacturerName(data.artist) &&
            isMeaningfulText(data.album) && !isManufacturerName(data.album)

    fun isManufacturerName(value: String?): Boolean =
        value?.trim()?.lowercase(Locale.ROOT)?.let { it in manufacturerNames } ?: false

    fun folderCategory(path: String): String? {
        val loweredPath = path.lowercase(Locale.ROOT)
        // These checks run on the raw lowercased path before segment parsing, so anything under a
        // system, product or vendor folder is a system sound.
        if (loweredPath.startsWith("/system") || loweredPath.startsWith("/product") ||
            loweredPath.startsWith("/vendor") || loweredPath.contains("/system/") ||
            loweredPath.contains("/product/") || loweredPath.contains("/vendor/")
        ) return "system"

        val segments = splitPathSegments(path).map { normalizeName(it) }
        // Any folder whose name ends in cache, such as "imagecache", marks the file as system.
        if (segments.isNotEmpty() && segments.any { it == "cache" || it == "caches" || it.endsWith("cache") }) return "system"

        // Segments are checked from the root outward and the first matching folder decides, e.g.
        // "/Music/Ringtones/x.mp3" gives ringtone.
        for (part in segments) when (part) {
            "ringtone", "ringtones" -> return "ringtone"
            "notification", "notifications", "notificationsounds", "uisounds", "ui" -> return "notification"
            "alarm", "alarms" -> return "alarm"
            "dcim", "movies", "screenrecording", "screenrecordings" -> return "video"
            "telegram", "telegramvoice", "telegramaudio", "whatsappvoicenotes", "whatsappaudio", "voicenotes", "voicenote" -> return "voicenote"
            "call", "phonecall", "phonecalls", "calls" -> return "call"
            "recordings", "recording", "callrecordings", "audiorecorder", "voicerecorder", "samsungvoicerecorder", "easyvoicerecorder", "soundrecorder" -> return "recording"
            "androidmedia", "sounds" -> return "system"
        }

        val pairs = segments.zipWithNext()
        // Adjacent folders "Android" then "media" count as system, while a single folder
        // normalizing to "androidmedia" is already caught above.
        if (pairs.any { it.first == "android" && it.second == "media" }) return "system"
        return null
    }

    fun isMeaningfulText(value: String?): Boolean {
        val trimmed = value?.trim()?.lowercase(Locale.ROOT) ?: return false
        // Values of one character count as not meaningful, e.g. an artist "A" earns no points.
        return trimmed !in unknownArtistNames && trimmed.length > 1
    }
}
