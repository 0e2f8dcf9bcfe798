/*
 * Holds the arguments for one payment-method button, so the same call can be repeated later from a
 * composable context through invoke.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Re-runs [PaymentMethodButton] with the captured arguments. */
class PaymentMethodButtonCall(
    private val title: String,
    private val detail: String,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val content: () -> Unit,
    private val changedBits: Int,
    private val defaultBits: Int,
) {
    @Composable
    operator fun invoke() {
        PaymentMethodButton(
            title,
            detail,
            enabled,
            modifier,
            content,
        )
    }
}
