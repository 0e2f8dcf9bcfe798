/*
 * Provides two clipboard icon buttons. The paste button writes the clipboard text into a shared
 * input state. The copy button places a shared value onto the clipboard. Both reuse icon lambdas
 * defined at top level, so the icons stay the same wherever the buttons are used.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.theme.ThemeColors

@Composable
internal fun PasteIconButtonContent(
    clipboardManager: ClipboardManager,
    inputState: MutableState<String>,
) {
    IconButton(onClick = {
        val text = clipboardManager.getText()?.text
        if (!text.isNullOrBlank()) {
            // A null or blank clipboard leaves the input unchanged. Otherwise the text is trimmed
            // first, so "  abc \n" becomes "abc".
            inputState.value = text.trim()
        }
    }, content = PasteIconContent)
}

/**
 * Copy icon in the accent colour, the counterpart of PasteIconContent.
 */
internal val ProfileCopyIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.ContentCopy, contentDescription = "Скопировать", tint = ThemeColors.accentGreen)
}

@Composable
internal fun ProfileCopyIconButtonContent(
    clipboardManager: ClipboardManager,
    valueState: MutableState<String>,
) {
    // The current value is copied even when it is empty.
    IconButton(onClick = {
        clipboardManager.setText(AnnotatedString(valueState.value))
    }, content = ProfileCopyIconContent)
}
