package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Content of the submit button's row.
private class SubmitButtonLabel(private val submitting: MutableState<Boolean>) {

    /**
     * Draws either the spinner or the label, never both, depending on the submitting state.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        if (submitting.value) {
            CircularProgressIndicator(Modifier.size(20.dp), color = Color.Black)
        } else {
            Text("Получить код подтверждения", fontWeight = FontWeight.Bold)
        }
    }
}
