/*
 * Lays out the paywall card's benefit list as a padded column of four fixed lines. The top-level
 * lambda exposes the same content as a value for callers that take column content.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The same content as a composable lambda object, for the Java singletons. */
val paywallCardContent: @Composable ColumnScope.() -> Unit = { PaywallCardContent() }

@Composable
internal fun ColumnScope.PaywallCardContent() {
    // The 14 dp padding insets every row from the card edge. spacedBy adds 8 dp only between
    // neighbouring rows, not before the first row or after the last.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each call passes the whole line, emoji included. The call order is the order the rows
        // appear, top to bottom.
        BenefitRow("🌍 Все 5 локаций: Германия, Финляндия, Польша, Швеция, Швейцария")
        BenefitRow("🚀 Скорость порта до 1 Гбит/с и YouTube в 4K 60fps")
        BenefitRow("🛡 Умное раздельное туннелирование для банков РФ")
        BenefitRow("♾ Неограниченный трафик на всех ваших устройствах")
    }
}
