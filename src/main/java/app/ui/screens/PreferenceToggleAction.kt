/*
 * Saves one on/off setting chosen by kind: 0 is split tunneling, 1 is the kill switch, and any
 * other value is start on boot. Each call updates the UI state first, then writes the same value
 * under the matching key with apply(), which saves in the background.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import R.AppSettings

internal class PreferenceToggleAction(
    private val kind: Int,
    private val preferences: AppSettings,
    private val toggleState: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override operator fun invoke(value: Boolean) {
        when (kind) {
            0 -> {
                toggleState.value = value
                preferences.prefs.edit().putBoolean("split_tunneling", value).apply()
            }
            1 -> {
                toggleState.value = value
                preferences.prefs.edit().putBoolean("kill_switch", value).apply()
            }
            else -> {
                toggleState.value = value
                preferences.prefs.edit().putBoolean("start_on_boot", value).apply()
            }
        }
    }
}
