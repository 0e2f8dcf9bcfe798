/*
 * Supplies the bold Russian install-now caption as RowScope content for a button slot, held in one
 * stored lambda.
 */
package app.support.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object UpdateDialogInstallButtonLambda {

    val content: @Composable RowScope.() -> Unit = { invoke() }

    @Composable
    operator fun RowScope.invoke() {
        Text("Установить сейчас", fontWeight = FontWeight.Bold)
    }
}
