package app.ui.screens

import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient

/**
 * On failure or an empty list, tariffsState keeps its previous value, even null.
 */
suspend fun tariffsLoadingCoroutine(client: ApiClient, tariffsState: MutableState<Collection<*>?>) {
    val result = client.getTariffs()
    // Only a successful, non-empty list replaces the current tariffs
    result.getOrNull()?.takeIf { it.isNotEmpty() }
        ?.let { list ->
            tariffsState.value = list
        }
}
