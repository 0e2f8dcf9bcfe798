/*
 * Holds a required status plus token, user and message, each null unless supplied.
 */
package click.yourmom.vpn.api

data class EmailVerifyResponse(
    val status: String,
    val token: String? = null,
    val user: UserSession? = null,
    val message: String? = null,
)
