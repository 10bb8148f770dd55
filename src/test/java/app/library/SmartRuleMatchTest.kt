/*
 * Checks how a smart playlist's rule set picks songs. Each rule is a field, an operator and a
 * value. Text compares without regard to case, numbers compare by value, and a rule that cannot be
 * read selects nothing. The set joins its rules with AND or OR, and the chosen titles keep the
 * input order Tide, Road, Ember.
 */
package app.library

import android.app.Application
import android.net.Uri
import app.data.PlayStat
import app.data.Song
import app.data.TrackMeta
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartRuleMatchTest {
    private fun song(title: String, artist: String, genre: String = "") =
        Song(Uri.parse("file:///music/$title.mp3"), title, artist, "", 200_000L, 0L, genre = genre)

    private val tide = song("Tide", "Nina Vale", "Folk")
    private val road = song("Road", "Nina Vale")
    private val ember = song("Ember", "Oren Pike", "folk")
    /**
     * Only Tide has a stats row, with 12 plays. The years come from track metadata: Tide 1994,
     * Road and Ember 2001.
     */
    private val library = LibraryData(
        stats = mapOf(tide.uri.toString() to PlayStat(tide.uri.toString(), 12, 0L, 0)),
        metas = listOf(tide to 1994, road to 2001, ember to 2001).associate { (song, year) ->
            song.uri.toString() to TrackMeta(song.uri.toString(), year = year)
        },
        tags = emptyMap(), links = emptyMap(), grouping = emptyMap(),
    )

    /**
     * Builds a set from (field, op, value) triples, runs it over the three songs and returns the
     * titles it keeps.
     */
    private fun select(match: String, vararg rules: Triple<String, String, String>) =
        SmartRuleSet(match, rules.map { SmartRule(it.first, it.second, it.third) })
            .select(listOf(tide, road, ember), library).map { it.title }

    @Test
    fun rulesCompareTextWithoutCaseAndNumbersAsNumbers() {
        // Tide's "Folk" and Ember's "folk" both equal "FOLK"; Road's empty genre does not.
        assertEquals(listOf("Tide", "Ember"), select("AND", Triple("genre", "eq", "FOLK")))
        // "2001.0" is read as a number equal to the year 2001, not compared as text.
        assertEquals(listOf("Road", "Ember"), select("AND", Triple("year", "eq", "2001.0")))
        // Of the three songs, only Tide's 12 plays reach 10.
        assertEquals(listOf("Tide"), select("AND", Triple("plays", "gte", "10")))
        // 1994 is the only year at or below 2000.
        assertEquals(listOf("Tide"), select("AND", Triple("year", "lte", "2000")))
        // A number rule with a word in it, an unknown field or op, selects nothing.
        assertEquals(emptyList<String>(), select("AND", Triple("year", "gte", "recent")))
        assertEquals(emptyList<String>(), select("AND", Triple("mood", "eq", "calm")))
        assertEquals(emptyList<String>(), select("AND", Triple("title", "starts", "T")))
    }

    @Test
    fun andNeedsEveryRuleAndOrOne() {
        val nina = Triple("artist", "contains", "nina")
        val late = Triple("year", "gte", "2000")
        // Under AND, only Road is both by an artist containing "nina" and from 2000 or later.
        // Under OR, Tide passes by artist and Ember by year.
        assertEquals(listOf("Road"), select("AND", nina, late))
        assertEquals(listOf("Tide", "Road", "Ember"), select("OR", nina, late))
    }
}
