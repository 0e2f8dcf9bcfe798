/*
 * Composes a BackHandler that calls onClose; if the lowest bit of defaults is set, expanded is
 * ignored and the handler stays enabled.
 */
package c

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

class BackHandlerCall(
    val expanded: Boolean,
    val onClose: () -> Unit,
    val changed: Int,
    val defaults: Int,
) {
    @Composable
    operator fun invoke() {
        if (defaults and 1 != 0) BackHandler(onBack = onClose) else BackHandler(expanded, onClose)
    }
}
