/*
 * Draws a small grey clear icon, 18 dp, with a content description. It can be used as a direct
 * composable call, as a stored lambda value, or through one shared instance.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

class ClearIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // The text "Очистить" is the content description, so screen readers announce this icon.
        Icon(
            Icons.Default.Clear, "Очистить",
            modifier = Modifier.size(18.dp),
            tint = ThemeColors.grey
        )
    }

    // The same icon as a composable lambda value, for slots and for ListLambdas.
    val content: @androidx.compose.runtime.Composable () -> Unit = { invoke() }

    companion object {
        /**
         * JvmField exposes INSTANCE as a plain static field, so Java callers read it without a
         * getter.
         */
        @JvmField
        val INSTANCE = ClearIconLambda()
    }
}
