/*
 * Lays out three numbered instruction lines as a ColumnScope lambda, for use as a card's content.
 * The steps point to the copy button above and the bot button below.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

object InstructionsCardContent {
    val content: @Composable ColumnScope.() -> Unit = { invoke() }

    @Composable
    operator fun ColumnScope.invoke() {
        // Padding and spacing come from this inner Column, so the lines keep 14dp insets and 6dp
        // gaps whatever card holds them.
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("1. Скопируйте код выше", color = ThemeColors.white, fontSize = 12.sp)
            // The quoted button name matches the label drawn by OpenBotButtonContent, so the two
            // should change together.
            Text("2. Нажмите кнопку «Открыть бота в Telegram» ниже", color = ThemeColors.white, fontSize = 12.sp)
            Text("3. Отправьте скопированный код боту (или нажмите «Запустить»)", color = ThemeColors.white, fontSize = 12.sp)
        }
    }
}
