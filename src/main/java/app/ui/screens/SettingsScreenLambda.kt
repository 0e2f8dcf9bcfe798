package app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AuthMeResponse
import settings.SettingsScreenContent

internal class SettingsScreenLambda(
    private val response: AuthMeResponse,
    private val apiClient: ApiClient,
    private val onLogout: () -> Unit,
    private val onSave: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * Bit 0 is set on the captured flags before passing them on, and the incoming changed value is
     * not used by this call.
     */
    override fun invoke(composer: Composer, changed: Int) {
        SettingsScreenContent(
            response = response,
            apiClient = apiClient,
            onLogout = onLogout,
            onSave = onSave,
            onDismiss = onDismiss,
            composer,
            updateChangedFlags(changedFlags or 1))
    }
}
