/*
 * Holds a user's subscription state; every field has a default, so a no-argument instance means no
 * active subscription.
 */
package click.yourmom.vpn.api

data class SubscriptionInfo(
    val has_subscription: Boolean = false,
    val is_active: Boolean = false,
    val days_left: Int = 0,
    val expire_at: String = "",
    val subscription_url: String = "",
    val happ_url: String = "",
    val used_traffic_gb: Double = 0.0,
    val is_trial: Boolean = false
)
