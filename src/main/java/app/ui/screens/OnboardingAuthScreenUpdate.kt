/*
 * Holds an API client, a completion callback and a modifier. Invoked in composition, it renders
 * OnboardingAuthScreen with them, passing the callback as onAuthSuccess.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import click.yourmom.vpn.api.ApiClient

class OnboardingAuthScreenUpdate(
    private val client: ApiClient,
    private val onComplete: () -> Unit,
    private val modifier: Modifier
) {

    @Composable
    operator fun invoke() {
        OnboardingAuthScreen(
            apiClient = client,
            onAuthSuccess = onComplete,
            modifier = modifier
        )
    }
}
