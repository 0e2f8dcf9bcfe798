package app.ui.screens

import androidx.compose.runtime.Composable
import app.support.dialog.SupportDialog
import app.theme.YourMomTheme

@Composable
private fun ComposableDelegate(action: Int, wrapper: Any?) {
    // Action 0 wraps in settingCard, action 1 in YourMomTheme, and anything else opens SupportDialog.
    // The wrapper must match the cast type.
    when (action) {
        0 -> @Suppress("UNCHECKED_CAST") settingCard(wrapper as @Composable () -> Unit)
        1 -> @Suppress("UNCHECKED_CAST") YourMomTheme(wrapper as @Composable () -> Unit)
        else -> @Suppress("UNCHECKED_CAST") SupportDialog(wrapper as () -> Unit)
    }
}
