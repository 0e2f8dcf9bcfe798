package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext

/**
 * Suspends the caller until the installed-app load has finished on the context given to
 * withContext.
 */
suspend fun LoadBanksEffect(
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    withContext(z0.J_2.b) {
        LoadInstalledAppsTask(context, isLoading, errorMessage)
    }
}
