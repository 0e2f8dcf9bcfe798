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

/**
 * The RowScope receiver limits calls to Row-scoped content, such as a Button's; the spinner
 * replaces the label while loadingState holds true.
 */
@Composable
fun RowScope.AuthButtonContent(loadingState: MutableState<Boolean>) {
    if (loadingState.value) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.Black)
    } else {
        Text("Войти", fontWeight = FontWeight.Bold)
    }
}
