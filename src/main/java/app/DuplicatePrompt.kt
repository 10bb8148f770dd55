package app

/** A link that is already downloaded, offered to play or download again; [index] is the quality asked. */
data class DuplicatePrompt(val index: Int, val playUri: String?, val title: String, val link: String)
