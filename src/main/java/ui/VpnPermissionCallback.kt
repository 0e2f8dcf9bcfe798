package ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import click.yourmom.vpn.MainActivity

/**
 * Result of the VPN permission request that MainActivity.connectWithPermission launches: once the
 * user allows it, the VPN starts on the server that was chosen before the request.
 */
class VpnPermissionCallback(private val activity: MainActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.startVpn(activity.selectedServer)
        }
    }
}
