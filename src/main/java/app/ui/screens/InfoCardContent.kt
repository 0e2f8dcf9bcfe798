/*
 * Draws a fixed hint row for a column card: a green 18 dp info icon beside small grey text telling
 * the user to check the spam folder for the code email. The content lambda forwards its
 * ColumnScope receiver to invoke.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

object InfoCardContent {

    /**
     * This wraps invoke as a ColumnScope lambda, so the object can be passed directly where a
     * Column-based content slot is expected.
     */
    val content: @Composable ColumnScope.() -> Unit = { invoke(this) }

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The row is padded 12 dp inside its card. It centers the icon vertically against the
        // text, which may wrap over several lines at a 16 sp line height.
        Row(
            Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so only the text is announced.
            Icon(
                Icons.Filled.Info,
                null,
                Modifier.size(18.dp),
                ThemeColors.accentGreen
            )
            Spacer(Modifier.width(8.dp))

            Text(
                "Проверьте папку «Спам» — иногда письмо с кодом попадает туда.",
                color = ThemeColors.grey,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}
