/*
 * Pairs a required status with server and protocol lists that default to empty rather than null.
 */
package click.yourmom.vpn.api

data class ServersResponse(
    val status: String,
    val servers: List<ServerItem> = emptyList(),
    val protocols: List<String> = emptyList(),
)
