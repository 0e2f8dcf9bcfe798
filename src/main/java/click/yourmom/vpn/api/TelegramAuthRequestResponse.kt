/*
 * Only status is required; code is computed from auth_code, so it stays out of equals, copy and
 * toString.
 */
package click.yourmom.vpn.api

data class TelegramAuthRequestResponse(
    val status: String,
    val auth_code: String? = null,
    val bot_username: String? = null,
    val bot_url: String? = null,
    val message: String? = null
) {
    // Alias for auth_code
    val code: String?
        get() = auth_code
}
