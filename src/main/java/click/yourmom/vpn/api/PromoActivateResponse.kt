package click.yourmom.vpn.api

/**
 * Reply of promo/activate; confirming with a parameter means the code is held until promo/confirm.
 */
data class PromoActivateResponse(
    val status: String,
    val confirming: Boolean? = null,
    val parameter: String? = null,
    val message: String? = null
)
