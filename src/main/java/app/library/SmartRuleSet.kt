/*
 * Serializable rule list; missing fields decode as match "AND" and an empty rule list.
 */
package app.library

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lansafen.music.library.SmartRuleSet")
data class SmartRuleSet(val match: String = "AND", val rules: List<SmartRule> = emptyList())
