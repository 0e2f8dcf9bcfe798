/*
 * All fields default to null, so an empty session needs no arguments.
 */
package click.yourmom.vpn.api

data class UserSession(
    val email: String? = null,
    val telegramId: Long? = null,
    val type: String? = null,
    val username: String? = null
)
