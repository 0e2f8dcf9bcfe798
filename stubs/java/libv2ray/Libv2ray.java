// Stand-in for the native Xray core (libv2ray AAR, gomobile binding), written from its callers
// (YourMomVpnService.initLibv2ray and app/vpn/TunnelStarter.kt). It does no real networking.
package libv2ray;

/**
 * Package-level functions of the core.
 */
public abstract class Libv2ray {
    /**
     * Sets the core's environment: the asset and certificate path and the XUDP base key. The
     * native core puts them into its process environment; this stand-in keeps them as system
     * properties under the same names. Empty values are left unset, as the core does.
     */
    public static void initCoreEnv(String envPath, String key) {
        if (envPath != null && !envPath.isEmpty()) {
            System.setProperty("xray.location.asset", envPath);
            System.setProperty("xray.location.cert", envPath);
        }
        if (key != null && !key.isEmpty()) {
            System.setProperty("xray.xudp.basekey", key);
        }
    }

    /**
     * A controller for one core instance that reports to the given handler.
     */
    public static CoreController newCoreController(CoreCallbackHandler handler) {
        return new CoreController(handler);
    }
}
