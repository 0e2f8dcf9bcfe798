/*
 * Picks one of three fixed button-label texts by an integer kind. The companion exposes each kind
 * as a ready RowScope lambda that builds a new instance and renders it.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

// Shared button label: 0 = change email, 1 = small cancel, anything else = grey cancel
class ButtonLabelContent(val kind: Int) {
    @Composable
    operator fun invoke(scope: RowScope) = when (kind) {
        0 -> Text("Изменить email", color = ThemeColors.grey, fontSize = 12.sp)
        1 -> Text("Отмена", fontSize = 12.sp)
        else -> Text("Отмена", color = ThemeColors.grey)
    }

    companion object {
        /**
         * Callers can pass these lambdas straight to a button's RowScope content slot. Each run
         * constructs a fresh ButtonLabelContent with its kind fixed here.
         */
        @JvmField val changeEmailLabel: @Composable RowScope.() -> Unit = { ButtonLabelContent(0)(this) }
        @JvmField val cancelProfileLabel: @Composable RowScope.() -> Unit = { ButtonLabelContent(1)(this) }
        @JvmField val cancelSettingsLabel: @Composable RowScope.() -> Unit = { ButtonLabelContent(2)(this) }
    }
}
