/*
 * Supplies the Russian remind-later caption as RowScope content; unlike the other captions it
 * keeps the default font weight.
 */
package app.support.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object UpdateDialogLaterButtonLambda {

    val content: @Composable RowScope.() -> Unit = { invoke() }

    @Composable
    operator fun RowScope.invoke() {
        Text("Напомнить позже")
    }
}
