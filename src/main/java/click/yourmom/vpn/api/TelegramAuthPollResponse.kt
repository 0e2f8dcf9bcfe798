/*
 * Only status is required; token, nested UserSession, URL and message default to null.
 */
package click.yourmom.vpn.api

data class TelegramAuthPollResponse(
    val status: String,
    val token: String? = null,
    val user: UserSession? = null,
    val subscription_url: String? = null,
    val message: String? = null
)
