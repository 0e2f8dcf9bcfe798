/*
 * Reads plain text from the clipboard and stores it, trimmed, in pastedText. Empty, blank or
 * missing clipboard text leaves the previous value untouched, and every index takes the same path.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager

fun PasteClipboardAction(
    clipboard: ClipboardManager,
    pastedText: MutableState<String>,
    index: Int,
) {
    when (index) {
        0 -> {
            val text = clipboard.getText()?.text
            if (!text.isNullOrBlank()) {
                pastedText.value = text.trim()
            }
        }
        else -> {
            val text = clipboard.getText()?.text
            if (!text.isNullOrBlank()) {
                pastedText.value = text.trim()
            }
        }
    }
}
