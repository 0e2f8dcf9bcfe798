/*
 * Hosts the top-level screen: it collects the VPN service's connection state, keeps the server
 * list, selection, account info and update info in remembered state, and hands them to
 * VpnScreenContent. One kind-0 ActionRunner acts as the loader. It runs on first composition and
 * again whenever the activity's authorized flag changes, is stored in activity.onAuthorized, and
 * is passed down as the reload callback. A one-time version check may fill appUpdateInfo, which
 * places UpdateDialog over the surface.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.core.content.pm.PackageInfoCompat
import app.support.dialog.UpdateDialog
import app.theme.ThemeColors
import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.api.AppVersionInfo
import click.yourmom.vpn.api.AuthMeResponse
import click.yourmom.vpn.api.ServerItem
import click.yourmom.vpn.vpn.YourMomVpnService

@Composable
fun MainScreenContent(activity: MainActivity) {
    // Each new state published by the service recomposes this screen.
    val connectionState = YourMomVpnService.connectionStateHolder.collectAsState()
    val authorizedState = activity.authorizedState

    val showSettings = remember { mutableStateOf(false) }
    val servers = remember { mutableStateOf(emptyList<ServerItem>()) }
    val selectedServer = remember { mutableStateOf<ServerItem?>(null) }
    val authMe = remember { mutableStateOf<AuthMeResponse?>(null) }
    val appUpdateInfo = remember { mutableStateOf<AppVersionInfo?>(null) }
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the version check runs once while this screen stays composed and is
    // cancelled if it leaves.
    LaunchedEffect(Unit) {
        checkAppVersion(activity, appUpdateInfo)
    }

    // A new instance is built on every recomposition, but it captures only remembered states and
    // the scope, so every instance does the same work.
    val load = ActionRunner(0, scope, activity, servers, selectedServer, authMe)
    // Re-runs whenever the authorization flag flips, so the loader reacts to both login and
    // logout (signed out it only refreshes the server list and resets the choice to "auto").
    LaunchedEffect(authorizedState.value) {
        load()
    }
    // Reassigned on each recomposition, so the activity always holds the newest loader.
    activity.onAuthorized = load

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ThemeColors.darkBackground
    ) {
        VpnScreenContent(
            activity = activity,
            authorized = authorizedState,
            reload = load,
            showSettings = showSettings,
            connectionState = connectionState,
            servers = servers,
            selectedServer = selectedServer,
            authResponse = authMe
        )
    }

    // Copied to a local because a MutableState value cannot be smart-cast to non-null.
    val updateInfo = appUpdateInfo.value
    if (updateInfo != null) {
        UpdateDialog(
            info = updateInfo,
            apiClient = activity.apiClient,
            onDismiss = remember { ComposeHelpers.stateCallback(appUpdateInfo, 2) }
        )
    }
}

/**
 * Asks the server for the latest version and keeps it in [appUpdateInfo] only when it is newer
 * than the installed build, which shows the update dialog.
 */
private suspend fun checkAppVersion(activity: MainActivity, appUpdateInfo: MutableState<AppVersionInfo?>) {
    // A failed or empty result ends the check quietly, leaving the dialog hidden.
    val info = activity.apiClient.checkAppVersion().getOrNull() ?: return
    val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
    // Example: a server code of 42 against an installed 41 shows the dialog; 41 against 41 does
    // nothing.
    if (info.versionCode > PackageInfoCompat.getLongVersionCode(packageInfo)) {
        appUpdateInfo.value = info
    }
}
