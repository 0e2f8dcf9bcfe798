package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends the caller until the installed-app load has finished on the context given to
 * withContext. LoadInstalledAppsTask is the suspend block as a SuspendLambda, so it is invoked
 * with this coroutine's continuation.
 */
suspend fun loadInstalledApps(
    context: Context,
    installedApps: MutableState<List<InstalledAppItem>>,
    isLoading: MutableState<Boolean>
) {
    withContext(Dispatchers.IO) {
        suspendCoroutineUninterceptedOrReturn<Any?> { LoadInstalledAppsTask(context, installedApps, isLoading, null).invoke(this, it) }
    }
}
