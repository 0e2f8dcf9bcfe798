/*
 * Backs a Quick Settings tile that both shows and toggles the VPN connection. The tile's look and
 * the click decision both come from the static connection-state holder on YourMomVpnService.
 * Connected or connecting shows the tile as active, and a click then sends a disconnect request;
 * any other state shows it inactive, and a click starts a connect. The tile is redrawn when the
 * panel starts listening and after each click.
 */
package click.yourmom.vpn.vpn;

import tiles.TileSubtitles;

import app.vpn.ConnectedState;
import app.vpn.ConnectionState;
import app.vpn.ConnectingState;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class VpnTileService extends TileService {

    public final void refreshTile() {
        Tile qsTile = getQsTile();
        // getQsTile can return null, and in that case nothing is drawn.
        if (qsTile == null) {
            return;
        }
        ConnectionState connectionState = YourMomVpnService.connectionStateHolder.getValue();
        if (connectionState instanceof ConnectedState) {
            qsTile.setState(Tile.STATE_ACTIVE);
            qsTile.setLabel("YourMom VPN: Вкл");
            qsTile.setSubtitle(((ConnectedState) connectionState).server.getCountry());
        } else if (connectionState instanceof ConnectingState) {
            qsTile.setState(Tile.STATE_ACTIVE);
            qsTile.setLabel("Подключение...");
            TileSubtitles.markConnecting(qsTile);
        } else {
            qsTile.setState(Tile.STATE_INACTIVE);
            qsTile.setLabel("YourMom VPN: Выкл");
            TileSubtitles.markDisconnected(qsTile);
        }
        // None of the changes above are visible until updateTile pushes them.
        qsTile.updateTile();
    }

    @Override // android.service.quicksettings.TileService
    public final void onClick() {
        super.onClick();
        boolean connected = YourMomVpnService.connectionStateHolder.getValue() instanceof ConnectedState;
        boolean connecting = YourMomVpnService.connectionStateHolder.getValue() instanceof ConnectingState;
        try {
            // Connect goes through startForegroundService, which requires the service to enter the
            // foreground promptly; disconnect uses a plain startService.
            if (connected || connecting) {
                Intent intent = new Intent(this, YourMomVpnService.class);
                intent.setAction("click.yourmom.vpn.DISCONNECT");
                startService(intent);
            } else {
                Intent connectIntent = new Intent(this, YourMomVpnService.class);
                connectIntent.setAction("click.yourmom.vpn.CONNECT");
                startForegroundService(connectIntent);
            }
        } catch (Throwable th) {
            // Any failure to start the service is logged, and the tile is still refreshed below.
            Log.e("VpnTileService", "Error handling tile click", th);
        }
        // startService is asynchronous, so this refresh shows the holder's value at this moment,
        // which may not yet reflect the request just sent.
        refreshTile();
    }

    @Override // android.service.quicksettings.TileService
    public final void onStartListening() {
        super.onStartListening();
        refreshTile();
    }
}
