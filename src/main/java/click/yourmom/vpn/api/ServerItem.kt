/*
 * Describes one server with six required strings, none defaulted; ping is text, not a number.
 */
package click.yourmom.vpn.api

data class ServerItem(
    val country: String,
    val code: String,
    val flag: String,
    val city: String,
    val ping: String,
    val status: String,
)
