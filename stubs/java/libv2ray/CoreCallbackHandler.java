// Stand-in for the native Xray core (libv2ray AAR, gomobile binding), written from its callers:
// vpn.ServerConfigs implements this interface and the CoreController stand-in calls it.
package libv2ray;

/**
 * Callbacks the core makes into the app. Go's int maps to Java long in the gomobile binding.
 */
public interface CoreCallbackHandler {
    long onEmitStatus(long statusCode, String message);

    long shutdown();

    long startup();
}
