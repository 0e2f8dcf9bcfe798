package app.vpn;

public final class IdleState extends ConnectionState {
    /**
     * Shared single instance, so code can compare against INSTANCE.
     */
    public static final IdleState INSTANCE = new IdleState();
}
