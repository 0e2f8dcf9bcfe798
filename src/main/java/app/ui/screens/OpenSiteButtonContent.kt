/*
 * Supplies the row content for a button that leads to renewal on a website: a green browser icon,
 * an 8dp gap and a label with the monthly price. It is wrapped in a top-level lambda value.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

/** The same content as a composable lambda object, for the Java singletons. */
val openSiteButtonContent: @Composable RowScope.() -> Unit = { OpenSiteButtonContent() }

@Composable
private fun RowScope.OpenSiteButtonContent() {
    Icon(
        Icons.Default.OpenInBrowser,
        contentDescription = null,
        tint = ThemeColors.accentGreen,
    )
    Spacer(Modifier.width(8.dp))
    // The price is part of this fixed label, so changing it means editing the string.
    Text("Продлить на сайте shop.example (109₽/мес)")
}
