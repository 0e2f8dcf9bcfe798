/*
 * Trial result: status is required; token, message and both URLs default to null.
 */
package click.yourmom.vpn.api

data class TrialResponse(
    val status: String,
    val token: String? = null,
    val message: String? = null,
    val subscription_url: String? = null,
    val happ_url: String? = null
)
