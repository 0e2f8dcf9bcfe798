// Stand-in for the native Xray core (libv2ray AAR, gomobile binding), written from its callers
// (app/vpn/TunnelStarter.kt and YourMomVpnService). It checks the JSON config it is given, calls
// the handler's startup/shutdown, and keeps the running state and the traffic counters. It does no
// real networking: the TUN descriptor is taken but not read, so no traffic is counted.
package libv2ray;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts, stops and queries one core instance. Thread-safe, like the native controller.
 */
public final class CoreController {
    private final CoreCallbackHandler callbackHandler;
    /** Outbound traffic counters, named "outbound>>>TAG>>>traffic>>>uplink|downlink". */
    private final Map<String, Long> counters = new HashMap<>();
    private boolean running;
    /** The config of the last start, kept for tests (the native controller has no such member). */
    private String config;

    CoreController(CoreCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    /**
     * Starts the core with a JSON config on the given TUN descriptor. Returns at once if the core
     * already runs. Throws if the config does not parse, lacks inbounds or outbounds, or gives a
     * server an invalid port.
     */
    public synchronized void startLoop(String configContent, int tunFd) throws Exception {
        if (running) {
            return;
        }
        JSONObject config;
        try {
            config = new JSONObject(configContent);
        } catch (JSONException e) {
            throw new Exception("config error: " + e.getMessage(), e);
        }
        JSONArray inbounds = config.optJSONArray("inbounds");
        JSONArray outbounds = config.optJSONArray("outbounds");
        if (inbounds == null || inbounds.length() == 0) {
            throw new Exception("config error: no inbounds");
        }
        if (outbounds == null || outbounds.length() == 0) {
            throw new Exception("config error: no outbounds");
        }
        // Like Xray, a server port outside 1..65535 fails the start.
        for (int i = 0; i < outbounds.length(); i++) {
            JSONObject settings = outbounds.getJSONObject(i).optJSONObject("settings");
            JSONArray servers = settings == null ? null : settings.optJSONArray(settings.has("vnext") ? "vnext" : "servers");
            for (int j = 0; servers != null && j < servers.length(); j++) {
                int port = servers.getJSONObject(j).optInt("port", 0);
                if (port < 1 || port > 65535) {
                    throw new Exception("config error: invalid port range: " + port);
                }
            }
        }
        counters.clear();
        // Like Xray, outbound counters exist only with a "stats" object and the policy's system
        // switches, one per tagged outbound and direction.
        JSONObject policy = config.optJSONObject("policy");
        JSONObject system = policy != null ? policy.optJSONObject("system") : null;
        if (config.has("stats") && system != null) {
            for (int i = 0; i < outbounds.length(); i++) {
                String tag = outbounds.getJSONObject(i).optString("tag", "");
                if (!tag.isEmpty()) {
                    if (system.optBoolean("statsOutboundUplink", false)) {
                        counters.put("outbound>>>" + tag + ">>>traffic>>>uplink", 0L);
                    }
                    if (system.optBoolean("statsOutboundDownlink", false)) {
                        counters.put("outbound>>>" + tag + ">>>traffic>>>downlink", 0L);
                    }
                }
            }
        }
        running = true;
        this.config = configContent;
        callbackHandler.startup();
        callbackHandler.onEmitStatus(0, "core started");
    }

    /**
     * Stops the core if it runs and drops its counters.
     */
    public synchronized void stopLoop() throws Exception {
        if (running) {
            running = false;
            counters.clear();
            callbackHandler.shutdown();
            callbackHandler.onEmitStatus(0, "core stopped");
        }
    }

    public synchronized String getConfig() {
        return config;
    }

    public synchronized boolean getIsRunning() {
        return running;
    }

    /**
     * Returns the bytes counted for an outbound tag and direction ("uplink" or "downlink") since
     * the last query and resets the counter; 0 when no such counter exists.
     */
    public synchronized long queryStats(String tag, String direct) {
        String name = "outbound>>>" + tag + ">>>traffic>>>" + direct;
        Long value = counters.get(name);
        if (value == null) {
            return 0L;
        }
        counters.put(name, 0L);
        return value;
    }
}
