/*
 * Draws the content of the free-trial button: a gift icon, an 8dp gap and a bold label that
 * switches to an activating text while the loading flag is true.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

@Composable
internal fun RowScope.TrialActivateButtonContent(
    loading: MutableState<Boolean>,
) {
    // The icon and the label both take the dark background color, not the accent green used by the
    // other button contents.
    Icon(
        Icons.Default.CardGiftcard,
        contentDescription = null,
        tint = ThemeColors.darkBackground,
    )
    Spacer(Modifier.width(8.dp))
    // The label reads loading.value during composition, so setting the flag elsewhere recomposes
    // it.
    Text(
        if (loading.value) "Активация..." else "Активировать 3 дня бесплатно",
        color = ThemeColors.darkBackground,
        fontWeight = FontWeight.Bold,
    )
}
