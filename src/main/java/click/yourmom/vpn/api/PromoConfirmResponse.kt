package click.yourmom.vpn.api

/**
 * Reply of promo/confirm; the promo code counts only when success is true and reason is "ok".
 */
data class PromoConfirmResponse(
    val success: Boolean? = null,
    val reason: String? = null,
    val message: String? = null
)
