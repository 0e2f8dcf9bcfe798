package tiles;

import android.os.Build;
import android.service.quicksettings.Tile;

/**
 * Tile subtitles of VpnTileService for the states without a connected server: the country shown
 * while connected is cleared. Tile.setSubtitle exists from API 29 on, so older systems keep the
 * label alone.
 */
public final class TileSubtitles {

    public static void markConnecting(Tile tile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tile.setSubtitle(null);
        }
    }

    public static void markDisconnected(Tile tile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tile.setSubtitle(null);
        }
    }
}
