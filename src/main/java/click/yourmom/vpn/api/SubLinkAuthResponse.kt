/*
 * Holds a required status with token, subscription_url and message, each null unless supplied.
 */
package click.yourmom.vpn.api

data class SubLinkAuthResponse(
    val status: String,
    val token: String? = null,
    val subscription_url: String? = null,
    val message: String? = null,
)
