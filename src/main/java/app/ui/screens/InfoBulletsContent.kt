/*
 * Renders a fixed, padded column of four feature lines, each passed as one literal string to
 * FeatureRow and spaced 10dp apart.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object InfoBulletsContent {
    /**
     * Holds the composable as a lambda value, so callers can pass it as a content slot without
     * calling Content themselves.
     */
    val content: @Composable () -> Unit = { Content() }

    @Composable
    fun Content() {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            FeatureRow("⚡ 5 европейских узлов со скоростью до 1 Гбит/с")
            FeatureRow("🛡 Незаметный для замедлений протокол VLESS/Trojan")
            FeatureRow("🔒 Абсолютное отсутствие логов и сохранение анонимности")
            FeatureRow("📱 Настройка в 1 клик и раздельное туннелирование")
        }
    }
}
