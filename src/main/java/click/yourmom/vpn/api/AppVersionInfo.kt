/*
 * Describes one app release; every field has a default, so a no-argument instance is valid.
 */
package click.yourmom.vpn.api

data class AppVersionInfo(
    val versionCode: Int = 0,
    val versionName: String = "",
    val apkUrl: String = "",
    val changelog: String = "",
    val forceUpdate: Boolean = false,
)
