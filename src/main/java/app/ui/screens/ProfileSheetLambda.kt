package app.ui.screens

import androidx.compose.runtime.Composable
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AuthMeResponse

internal class ProfileSheetLambda(
    private val response: AuthMeResponse?,
    private val apiClient: ApiClient,
    private val onRefresh: () -> Unit,
    private val onLogout: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int
) {
    /**
     * Composes the account dialog again with the captured arguments; changedFlags is not needed
     * by the Compose runtime here.
     */
    @Composable
    operator fun invoke() {
        ProfileSheet(
            response = response,
            apiClient = apiClient,
            onRefresh = onRefresh,
            onLogout = onLogout,
            onDismiss = onDismiss)
    }
}
