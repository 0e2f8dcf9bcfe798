/*
 * Field-free connection state, shared through the single INSTANCE object.
 */
package app.vpn;

public final class DisconnectedState extends ConnectionState {
    public static final DisconnectedState INSTANCE = new DisconnectedState();
}
