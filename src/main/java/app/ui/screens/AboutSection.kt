/*
 * Builds an about block with a row for the installed app version, then two link rows separated by
 * dividers. The version name is read once from the package manager and kept across recompositions.
 * Each link row gets a LinkOpener made from the context and a numeric argument.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.dialog.LinkOpener
import app.theme.ThemeColors

@Composable
internal fun AboutSection(context: Context) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Версия", color = ThemeColors.white, fontSize = 14.sp)
            // Because remember has no keys, the lookup runs only on first composition. If the
            // version name is null or the lookup throws, the label falls back to "1.1.0".
            val appVersion = remember {
                try {
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.1.0"
                } catch (_: Exception) { "1.1.0" }
            }
            // The build suffix is fixed text, so it stays "(Build 2)" whatever version is
            // installed.
            Text("$appVersion (Build 2)", color = ThemeColors.accentGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        Divider(color = ThemeColors.onSurface)
        settingLinkRow("Политика конфиденциальности", LinkOpener(context, 8))
        Divider(color = ThemeColors.onSurface)
        settingLinkRow("Условия использования", LinkOpener(context, 9))
    }
}
