package app

/** A link that is already in the library, offered to play or download again. */
typealias DuplicatePrompt = app.actions.AlreadyAsk
