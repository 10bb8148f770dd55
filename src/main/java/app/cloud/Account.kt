/*
 * Holds a signed-in account's email, name and avatar; any of them may be null.
 */
package app.cloud

data class Account(
    val email: String?,
    val name: String?,
    val avatar: String?,
)
