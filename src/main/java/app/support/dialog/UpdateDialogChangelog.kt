/*
 * Keeps the version info and, when invoked as a composable with the caller's column scope, stacks
 * a small grey label over the white changelog text.
 */
package app.support.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import click.yourmom.vpn.api.AppVersionInfo

/** Card content of the update dialog: the changelog heading and text. */
internal class UpdateDialogChangelog(private val info: AppVersionInfo) {
    @Composable
    operator fun invoke(column: ColumnScope) {
        // Pads both texts 14 dp from the surrounding container and leaves a 6 dp gap between the
        // label and the changelog.
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(text = "ЧТО НОВОГО:", color = ThemeColors.grey, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
            // An 18 sp line height on 13 sp text spreads out the lines of a long changelog when it
            // wraps.
            Text(text = info.changelog, color = ThemeColors.white, fontSize = 13.sp, lineHeight = 18.sp)
        }
    }
}
