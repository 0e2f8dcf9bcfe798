/*
 * Immutable value for an active connection: the server it uses, a start time in milliseconds, and
 * download and upload speed figures. Equality, hash and string form are all built from these four
 * fields, compared and combined one by one.
 */
package app.vpn;

import click.yourmom.vpn.api.ServerItem;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectedState extends ConnectionState {
    public final ServerItem server;
    public final long startTimeMillis;
    public final double downloadSpeedMbps;
    public final double uploadSpeedMbps;

    /**
     * Only server is null-checked, and the check throws at once on null; the other three
     * parameters are primitives.
     */
    public ConnectedState(ServerItem server, long startTimeMillis, double downloadSpeedMbps, double uploadSpeedMbps) {
        Intrinsics.checkNotNullParameter(server, "server");
        this.server = server;
        this.startTimeMillis = startTimeMillis;
        this.downloadSpeedMbps = downloadSpeedMbps;
        this.uploadSpeedMbps = uploadSpeedMbps;
    }

    public final double getDownloadSpeedMbps() {
        return this.downloadSpeedMbps;
    }

    public final double getUploadSpeedMbps() {
        return this.uploadSpeedMbps;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectedState)) {
            return false;
        }
        ConnectedState connectedState = (ConnectedState) obj;
        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches Double.hashCode and keeps equals and hashCode consistent.
        return Intrinsics.areEqual(this.server, connectedState.server) && this.startTimeMillis == connectedState.startTimeMillis && Double.compare(this.downloadSpeedMbps, connectedState.downloadSpeedMbps) == 0 && Double.compare(this.uploadSpeedMbps, connectedState.uploadSpeedMbps) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the hashes in field order with multiplier 31; if every field hash were 1, this
        // gives ((1*31+1)*31+1)*31+1 = 30784.
        return Double.hashCode(this.uploadSpeedMbps) + ((Double.hashCode(this.downloadSpeedMbps) + ((Long.hashCode(this.startTimeMillis) + (this.server.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The label printed is "Connected", not the class name.
        return "Connected(server=" + this.server + ", startTimeMillis=" + this.startTimeMillis + ", downloadSpeedMbps=" + this.downloadSpeedMbps + ", uploadSpeedMbps=" + this.uploadSpeedMbps + ")";
    }
}
