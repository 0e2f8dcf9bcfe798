/*
 * Draws the inside of the trial button. While busy is true, only a 24 dp spinner shows. Otherwise
 * a bolt icon, an 8 dp gap and bold text appear. Everything is black, and reading busy.value makes
 * the row recompose whenever the flag flips, so no other state is needed to swap the content.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.TrialButtonContent(busy: MutableState<Boolean>) {
    if (busy.value) {
        CircularProgressIndicator(Modifier.size(24.dp), color = Color.Black, strokeWidth = 2.dp)
    } else {
        // The content description is null because the text beside the icon already carries the
        // meaning for accessibility.
        Icon(Icons.Default.Bolt, null, Modifier.size(22.dp), tint = Color.Black)
        Spacer(Modifier.width(8.dp))
        Text(
            "Попробовать 3 дня бесплатно",
            color = Color.Black,
            fontSize = 15.sp, fontWeight = FontWeight.ExtraBold
        )
    }
}
