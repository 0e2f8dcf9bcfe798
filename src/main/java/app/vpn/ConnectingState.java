package app.vpn;

public final class ConnectingState extends ConnectionState {
    /**
     * Shared single instance, so code can compare against INSTANCE.
     */
    public static final ConnectingState INSTANCE = new ConnectingState();
}
