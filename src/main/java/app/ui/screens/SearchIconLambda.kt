/*
 * Draws a 20 dp grey search icon with no content description. It can be used as a direct
 * composable call, as a stored lambda value, or through one shared instance.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

class SearchIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // A null description marks the icon as decorative, so accessibility services skip it.
        Icon(Icons.Default.Search, null, Modifier.size(20.dp), tint = ThemeColors.grey)
    }

    // The same icon as a composable lambda value, for slots and for ListLambdas.
    val content: @androidx.compose.runtime.Composable () -> Unit = { invoke() }

    companion object {
        /**
         * JvmField makes INSTANCE a static field that Java callers read directly.
         */
        @JvmField
        val INSTANCE = SearchIconLambda()
    }
}
