package app.vpn;

/**
 * State of the VPN connection as YourMomVpnService publishes it: ConnectingState while connecting,
 * ConnectedState, ErrorState or DisconnectedState.
 */
public abstract class ConnectionState {
}
