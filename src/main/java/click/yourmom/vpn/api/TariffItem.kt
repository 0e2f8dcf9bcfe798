/*
 * One tariff option: id, name, months and price are required, the rest optional.
 */
package click.yourmom.vpn.api

data class TariffItem(
    val id: Int,
    val name: String,
    val months: Int,
    val price: Int,
    val badge: String? = null,
    val isPopular: Boolean = false,
    val key: String = ""
)
