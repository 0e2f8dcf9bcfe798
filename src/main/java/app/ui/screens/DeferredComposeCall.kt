package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Re-runs [TabButton] (kind 0) or [protocolChoiceChip] with the captured arguments. */
class DeferredComposeCall(
    private val text: String,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val content: () -> Unit,
    private val changedBits: Int,
    private val defaultBits: Int,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0 renders protocolChoiceChip, so an unexpected kind value never
        // fails; it falls through to the chip.
        when (kind) {
            0 -> TabButton(
                text,
                enabled,
                modifier,
                content,
            )
            else -> protocolChoiceChip(
                text,
                enabled,
                modifier,
                content,
            )
        }
    }
}
