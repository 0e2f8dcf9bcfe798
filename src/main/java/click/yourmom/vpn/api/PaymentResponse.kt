/*
 * Carries a required status with order id, payment URL and message, all null by default.
 */
package click.yourmom.vpn.api

data class PaymentResponse(
    val status: String,
    val orderId: String? = null,
    val paymentUrl: String? = null,
    val message: String? = null,
)
