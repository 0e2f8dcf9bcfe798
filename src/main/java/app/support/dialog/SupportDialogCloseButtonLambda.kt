/*
 * Supplies the semibold Russian close caption as reusable RowScope content, the form Material
 * button slots take.
 */
package app.support.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object SupportDialogCloseButtonLambda {

    /**
     * Stored once, so callers reuse one lambda.
     */
    val content: @Composable RowScope.() -> Unit = { invoke() }

    @Composable
    operator fun RowScope.invoke() {
        Text("Закрыть", fontWeight = FontWeight.SemiBold)
    }
}
