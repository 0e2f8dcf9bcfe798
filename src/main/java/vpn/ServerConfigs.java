package vpn;

import android.util.Base64;
import android.util.Log;

import app.vpn.VpnNodeConfig;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import libv2ray.CoreCallbackHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the core callback interface so an instance can be handed to the native library, but
 * no other member reads or writes instance state.
 */
public final class ServerConfigs implements CoreCallbackHandler {
    /**
     * Every node built here uses port 443, WebSocket transport, TLS, the chrome fingerprint and
     * http/1.1 ALPN, with SNI and Host header both equal to the chosen host. The protocol becomes
     * trojan only when the hint contains the lowercase text "trojan", because the match is
     * case-sensitive, so a hint of "TROJAN" still yields vless.
     */
    public static VpnNodeConfig createServer(String serverCode, String protocolHint, String uuidOrPassword) {
        String serverHost;
        String path;
        String protocol = "vless";
        if (StringsKt.contains(protocolHint, "trojan", false)) {
            protocol = "trojan";
        }
        // Locale.ROOT keeps lowercasing independent of the device language, so a code typed in
        // capitals still matches the literal cases below.
        String lowerCase = serverCode.toLowerCase(Locale.ROOT);
        // This is a string switch on the hash: each case re-checks equals because different
        // strings can share a hash. Any code not listed, including "auto", takes the default main
        // host.
        switch (lowerCase.hashCode()) {
            case 3173:
                if (lowerCase.equals("ch")) {
                    serverHost = "203.0.113.11.sslip.io";
                    break;
                } else {
                    serverHost = "vpn-main.example";
                    break;
                }
            case 3201:
                if (lowerCase.equals("de")) {
                    serverHost = "vpn-main.example";
                    break;
                } else {
                    serverHost = "vpn-main.example";
                    break;
                }
            case 3267:
                if (lowerCase.equals("fi")) {
                    serverHost = "203.0.113.12.sslip.io";
                    break;
                } else {
                    serverHost = "vpn-main.example";
                    break;
                }
            case 3580:
                if (lowerCase.equals("pl")) {
                    serverHost = "203.0.113.13.sslip.io";
                    break;
                } else {
                    serverHost = "vpn-main.example";
                    break;
                }
            case 3666:
                if (lowerCase.equals("se")) {
                    serverHost = "203.0.113.14.sslip.io";
                    break;
                } else {
                    serverHost = "vpn-main.example";
                    break;
                }
            default:
                serverHost = "vpn-main.example";
                break;
        }
        String sni = serverHost;
        // Only the exact code "auto" gets the "-auto" path suffix, which selectServer later looks
        // for. For example, code "de" with protocol trojan gives "/trojan-ws", and "auto" with
        // vless gives "/vless-auto".
        if ("auto".equals(lowerCase)) {
            path = '/' + protocol + "-auto";
        } else {
            path = '/' + protocol + "-ws";
        }
        // used when no credential is given
        String presetUuid = "00000000-0000-0000-0000-000000000000";
        // The display name appends the code as passed, not the lowercased copy. isBlank also
        // treats whitespace-only credentials as missing, so they are replaced by the preset UUID.
        return new VpnNodeConfig("Skylark-".concat(serverCode), protocol, serverHost, 443, StringsKt.isBlank(uuidOrPassword) ? presetUuid : uuidOrPassword, "ws", path, sni, sni, "tls", "chrome", CollectionsKt.listOf("http/1.1"));
    }

    /**
     * Builds the whole core configuration as a JSON tree and returns it as text indented by two
     * spaces. Any JSONException from a put propagates to the caller.
     */
    public static String buildXrayConfig(VpnNodeConfig config, String dns) throws JSONException {
        JSONObject mainConfigs = new JSONObject();
        JSONObject policy = new JSONObject();
        JSONObject levels = new JSONObject();
        // User level 8 is referenced by the tun inbound, the socks inbound and the outbound user,
        // so all three share these handshake, idle and one-direction timeouts.
        JSONObject level8 = new JSONObject();
        level8.put("handshake", 15);
        level8.put("connIdle", 600);
        level8.put("uplinkOnly", 2);
        level8.put("downlinkOnly", 5);
        levels.put("8", level8);
        policy.put("levels", levels);
        JSONObject system = new JSONObject();
        // These system policy flags, together with the empty "stats" object, switch on
        // per-outbound upload and download counters in the core.
        system.put("statsOutboundUplink", true);
        system.put("statsOutboundDownlink", true);
        policy.put("system", system);
        mainConfigs.put("policy", policy);
        mainConfigs.put("stats", new JSONObject());
        JSONObject log = new JSONObject();
        log.put("loglevel", "warning");
        mainConfigs.put("log", log);
        JSONObject dnsConfig = new JSONObject();
        JSONArray servers = new JSONArray();
        servers.put(dns);
        if (!"1.1.1.1".equals(dns)) {
            servers.put("1.1.1.1");
        }
        servers.put("8.8.8.8");
        dnsConfig.put("servers", servers);
        dnsConfig.put("queryStrategy", "UseIPv4");
        mainConfigs.put("dns", dnsConfig);
        JSONArray inbounds = new JSONArray();
        // The "tun" tag is what the routing rules below match on. Sniffing with http and tls lets
        // rules and the proxy see the requested domain instead of only the IP.
        JSONObject tunnel = new JSONObject();
        tunnel.put("tag", "tun");
        tunnel.put("protocol", "tun");
        JSONObject tunSettings = new JSONObject();
        tunSettings.put("name", "xray0");
        tunSettings.put("MTU", 1400);
        tunSettings.put("userLevel", 8);
        tunnel.put("settings", tunSettings);
        JSONObject sniffing = new JSONObject();
        sniffing.put("enabled", true);
        JSONArray destOverride = new JSONArray();
        destOverride.put("http");
        destOverride.put("tls");
        sniffing.put("destOverride", destOverride);
        tunnel.put("sniffing", sniffing);
        inbounds.put(tunnel);
        // A local SOCKS inbound on loopback port 10808, with no authentication and with UDP relay,
        // routed through the proxy like tun traffic.
        JSONObject socks = new JSONObject();
        socks.put("tag", "socks");
        socks.put("port", 10808);
        socks.put("listen", "127.0.0.1");
        socks.put("protocol", "socks");
        JSONObject socksSettings = new JSONObject();
        socksSettings.put("auth", "noauth");
        socksSettings.put("udp", true);
        socksSettings.put("userLevel", 8);
        socks.put("settings", socksSettings);
        inbounds.put(socks);
        mainConfigs.put("inbounds", inbounds);
        JSONArray outbounds = new JSONArray();
        JSONObject proxy = new JSONObject();
        proxy.put("tag", "proxy");
        proxy.put("protocol", config.protocol);
        JSONObject proxySettings = new JSONObject();
        // Only the exact value "vless" gets the vnext/users layout. Any other protocol string
        // falls to the trojan-style servers array with a password.
        if ("vless".equals(config.protocol)) {
            JSONArray vnext = new JSONArray();
            JSONObject server = new JSONObject();
            server.put("address", config.serverHost);
            server.put("port", config.serverPort);
            JSONArray users = new JSONArray();
            JSONObject user = new JSONObject();
            user.put("id", config.idOrPassword);
            user.put("encryption", "none");
            user.put("level", 8);
            users.put(user);
            server.put("users", users);
            vnext.put(server);
            proxySettings.put("vnext", vnext);
        } else {
            JSONArray trojanServers = new JSONArray();
            JSONObject trojanServer = new JSONObject();
            trojanServer.put("address", config.serverHost);
            trojanServer.put("port", config.serverPort);
            trojanServer.put("password", config.idOrPassword);
            trojanServer.put("level", 8);
            trojanServers.put(trojanServer);
            proxySettings.put("servers", trojanServers);
        }
        proxy.put("settings", proxySettings);
        JSONArray alpnArray = new JSONArray();
        // ALPN values are copied in list order, and an empty list gives an empty array.
        Iterator it = config.alpn.iterator();
        while (it.hasNext()) {
            alpnArray.put((String) it.next());
        }
        // TLS and WebSocket settings are always written, whatever the node's network and security
        // values are, so they are only used when those values call for them.
        JSONObject streamSettings = new JSONObject();
        streamSettings.put("network", config.network);
        streamSettings.put("security", config.security);
        JSONObject tlsSettings = new JSONObject();
        tlsSettings.put("serverName", config.sni);
        tlsSettings.put("allowInsecure", false);
        tlsSettings.put("fingerprint", config.fingerprint);
        tlsSettings.put("alpn", alpnArray);
        streamSettings.put("tlsSettings", tlsSettings);
        JSONObject wsSettings = new JSONObject();
        wsSettings.put("path", config.path);
        JSONObject headers = new JSONObject();
        headers.put("Host", config.hostHeader);
        wsSettings.put("headers", headers);
        streamSettings.put("wsSettings", wsSettings);
        proxy.put("streamSettings", streamSettings);
        outbounds.put(proxy);
        // Besides the proxy, three fixed outbounds are added: "direct" resolves domains to IPs
        // before connecting, "block" discards traffic and answers HTTP with an error response, and
        // "dns-out" handles DNS queries. The routing rules refer to these by tag.
        JSONObject direct = new JSONObject();
        direct.put("tag", "direct");
        direct.put("protocol", "freedom");
        JSONObject directStream = new JSONObject();
        JSONObject sockopt = new JSONObject();
        sockopt.put("domainStrategy", "UseIP");
        directStream.put("sockopt", sockopt);
        direct.put("streamSettings", directStream);
        outbounds.put(direct);
        JSONObject block = new JSONObject();
        block.put("tag", "block");
        block.put("protocol", "blackhole");
        JSONObject blockSettings = new JSONObject();
        JSONObject response = new JSONObject();
        response.put("type", "http");
        blockSettings.put("response", response);
        block.put("settings", blockSettings);
        outbounds.put(block);
        JSONObject dnsOut = new JSONObject();
        dnsOut.put("tag", "dns-out");
        dnsOut.put("protocol", "dns");
        outbounds.put(dnsOut);
        mainConfigs.put("outbounds", outbounds);
        // Xray checks rules in order and the first match wins. Port-53 traffic from tun goes to
        // the DNS outbound, BitTorrent and UDP port 443 (QUIC) are blocked, and everything else
        // from tun or socks goes to the proxy. Moving the catch-all rule higher would bypass the
        // earlier rules.
        JSONObject routing = new JSONObject();
        routing.put("domainStrategy", "IPIfNonMatch");
        JSONArray rules = new JSONArray();
        JSONObject ruleDns = new JSONObject();
        ruleDns.put("type", "field");
        JSONArray inboundTag = new JSONArray();
        inboundTag.put("tun");
        ruleDns.put("inboundTag", inboundTag);
        ruleDns.put("port", "53");
        ruleDns.put("outboundTag", "dns-out");
        rules.put(ruleDns);
        JSONObject ruleBt = new JSONObject();
        ruleBt.put("type", "field");
        JSONArray bittorrent = new JSONArray();
        bittorrent.put("bittorrent");
        ruleBt.put("protocol", bittorrent);
        ruleBt.put("outboundTag", "block");
        rules.put(ruleBt);
        JSONObject ruleQuic = new JSONObject();
        ruleQuic.put("type", "field");
        ruleQuic.put("network", "udp");
        ruleQuic.put("port", "443");
        ruleQuic.put("outboundTag", "block");
        rules.put(ruleQuic);
        JSONObject ruleTraffic = new JSONObject();
        ruleTraffic.put("type", "field");
        JSONArray inboundTagTraffic = new JSONArray();
        inboundTagTraffic.put("tun");
        inboundTagTraffic.put("socks");
        ruleTraffic.put("inboundTag", inboundTagTraffic);
        ruleTraffic.put("outboundTag", "proxy");
        rules.put(ruleTraffic);
        routing.put("rules", rules);
        mainConfigs.put("routing", routing);
        return mainConfigs.toString(2);
    }

    /**
     * Returns the nodes parsed from each non-blank line. A line that cannot be parsed, or whose
     * scheme is not vless or trojan, is dropped without stopping the rest.
     */
    public static ArrayList parseSubscription(String rawContent) {
        String decoded;
        ArrayList servers = new ArrayList();
        try {
            String trim = StringsKt.trim(rawContent).toString();
            if (!StringsKt.startsWith(trim, "vless://", false) && !StringsKt.startsWith(trim, "trojan://", false) && !StringsKt.startsWith(trim, "ss://", false)) {
                byte[] decode = Base64.decode(trim, Base64.DEFAULT);
                decoded = new String(decode, Charsets.UTF_8);
            } else {
                decoded = trim;
            }
        } catch (Exception e) {
            decoded = rawContent;
        }
        for (String raw : StringsKt.lines(decoded)) {
            String str = StringsKt.trim(raw).toString();
            if (!StringsKt.isBlank(str)) {
                VpnNodeConfig parsed = null;
                try {
                    // The part after the first '#' becomes the URL-decoded display name,
                    // defaulting to "Server". For example, "...#My%20Node" gives "My Node", and
                    // the URI is parsed only from the text before '#'.
                    int hashIndex = StringsKt.indexOf(str, '#', 0, false);
                    String mainPart = hashIndex != -1 ? str.substring(0, hashIndex) : str;
                    String nodeName = hashIndex != -1 ? str.substring(hashIndex + 1) : "Server";
                    try {
                        nodeName = URLDecoder.decode(nodeName, "UTF-8");
                    } catch (Exception nameError) {
                        // keep the undecoded name
                    }
                    // A malformed link makes URI throw, and the outer catch then discards this
                    // line.
                    URI uri = new URI(mainPart);
                    String scheme = uri.getScheme();
                    if (scheme != null) {
                        String lowerScheme = scheme.toLowerCase(Locale.ROOT);
                        // The lowercased scheme is stored as the node's protocol, which
                        // selectServer and buildXrayConfig compare against lowercase names.
                        if ("vless".equals(lowerScheme) || "trojan".equals(lowerScheme)) {
                            String uuid = uri.getUserInfo();
                            // Both user info (the UUID or password) and a host are required. If
                            // URI cannot parse a server-based host, getHost returns null and the
                            // line yields no node.
                            if (uuid != null) {
                                String host = uri.getHost();
                                if (host != null) {
                                    // getPort returns -1 when the link has no port, and that case
                                    // defaults to 443.
                                    int port = uri.getPort() > 0 ? uri.getPort() : 443;
                                    LinkedHashMap params = new LinkedHashMap();
                                    // The raw query is split on '&' and each pair on its first '='
                                    // only. Values are URL-decoded but keys are not, a key without
                                    // '=' maps to an empty string, and a repeated key keeps its
                                    // last value.
                                    String query = uri.getRawQuery();
                                    if (query != null) {
                                        for (String pair : StringsKt.split(query, new String[]{"&"}, false, 0)) {
                                            List kv = StringsKt.split(pair, new String[]{"="}, false, 2);
                                            if (!kv.isEmpty()) {
                                                String key = (String) kv.get(0);
                                                String value;
                                                if (kv.size() > 1) {
                                                    try {
                                                        value = URLDecoder.decode((String) kv.get(1), "UTF-8");
                                                    } catch (Exception valueError) {
                                                        value = (String) kv.get(1);
                                                    }
                                                } else {
                                                    value = "";
                                                }
                                                params.put(key, value);
                                            }
                                        }
                                    }
                                    String transport = (String) params.get("type");
                                    if (transport == null) {
                                        transport = "ws";
                                    }
                                    String path = (String) params.get("path");
                                    if (path == null) {
                                        path = '/' + lowerScheme + "-ws";
                                    }
                                    String sni = (String) params.get("sni");
                                    if (sni == null) {
                                        String param = (String) params.get("host");
                                        sni = param == null ? host : param;
                                    }
                                    String hostHeader = (String) params.get("host");
                                    if (hostHeader == null) {
                                        hostHeader = sni;
                                    }
                                    String security = (String) params.get("security");
                                    if (security == null) {
                                        security = "tls";
                                    }
                                    String fingerprint = (String) params.get("fp");
                                    if (fingerprint == null) {
                                        fingerprint = "chrome";
                                    }
                                    String alpnStr = (String) params.get("alpn");
                                    // ALPN is split on commas without trimming, so "h2, http/1.1"
                                    // keeps a leading space on the second entry.
                                    List alpn = alpnStr != null ? StringsKt.split(alpnStr, new String[]{","}, false, 0) : CollectionsKt.listOf("http/1.1");
                                    parsed = new VpnNodeConfig(nodeName, lowerScheme, host, port, uuid, transport, path, sni, hostHeader, security, fingerprint, alpn);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Only the stack trace is printed, and parsed stays null, so this line is
                    // skipped.
                    e.printStackTrace();
                }
                if (parsed != null) {
                    servers.add(parsed);
                }
            }
        }
        return servers;
    }

    /**
     * Returns null when no node's protocol contains the lowercased preference, and otherwise
     * always returns a node. The containment check is case-sensitive, so it relies on protocols
     * being stored in lowercase, as parseSubscription and createServer do.
     */
    public static VpnNodeConfig selectServer(List servers, String serverCode, String xrayProtocol) {
        String preferredProtocol = xrayProtocol.toLowerCase(Locale.ROOT);
        List<VpnNodeConfig> protocolFiltered = new ArrayList<>();
        Iterator it = servers.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (StringsKt.contains(((VpnNodeConfig) element).protocol, preferredProtocol, false)) {
                protocolFiltered.add((VpnNodeConfig) element);
            }
        }
        if (protocolFiltered.isEmpty()) {
            return null;
        }
        String lowerCase = serverCode.toLowerCase(Locale.ROOT);
        VpnNodeConfig selected = null;
        // each branch falls back to the last node when nothing matches
        switch (lowerCase.hashCode()) {
            case 3005871:
                if (lowerCase.equals("auto")) {
                    for (VpnNodeConfig node : protocolFiltered) {
                        // The auto choice takes the first node whose remarks contain a fixed
                        // marker, ignoring case, or whose path contains "auto", the suffix
                        // createServer gives auto nodes.
                        if (StringsKt.contains(node.remarks, "\u0430\u0432\u0442\u043e", true) || StringsKt.contains(node.path, "auto", false)) {
                            selected = node;
                            break;
                        }
                    }
                    return selected != null ? selected : CollectionsKt.last(protocolFiltered);
                }
                break;
            case 3173:
                if (lowerCase.equals("ch")) {
                    for (VpnNodeConfig node : protocolFiltered) {
                        // Each country branch takes the first node whose host contains that
                        // country's fixed address prefix or whose remarks contain a fixed country
                        // marker, ignoring case.
                        if (StringsKt.contains(node.serverHost, "203.0.113.11", false) || StringsKt.contains(node.remarks, "\u0448\u0432\u0435\u0439\u0446", true)) {
                            selected = node;
                            break;
                        }
                    }
                    return selected != null ? selected : CollectionsKt.last(protocolFiltered);
                }
                break;
            case 3201:
                if (lowerCase.equals("de")) {
                    for (VpnNodeConfig node : protocolFiltered) {
                        // The main host serves both the "de" node and the auto node, so nodes on
                        // that host whose path contains "auto" are excluded here unless their
                        // remarks match.
                        if ((StringsKt.contains(node.serverHost, "vpn-main.example", false) && !StringsKt.contains(node.path, "auto", false)) || StringsKt.contains(node.remarks, "\u0433\u0435\u0440\u043c", true)) {
                            selected = node;
                            break;
                        }
                    }
                    return selected != null ? selected : CollectionsKt.last(protocolFiltered);
                }
                break;
            case 3267:
                if (lowerCase.equals("fi")) {
                    for (VpnNodeConfig node : protocolFiltered) {
                        if (StringsKt.contains(node.serverHost, "203.0.113.12", false) || StringsKt.contains(node.remarks, "\u0444\u0438\u043d\u043b", true)) {
                            selected = node;
                            break;
                        }
                    }
                    return selected != null ? selected : CollectionsKt.last(protocolFiltered);
                }
                break;
            case 3580:
                if (lowerCase.equals("pl")) {
                    for (VpnNodeConfig node : protocolFiltered) {
                        if (StringsKt.contains(node.serverHost, "203.0.113.13", false) || StringsKt.contains(node.remarks, "\u043f\u043e\u043b\u044c\u0448", true)) {
                            selected = node;
                            break;
                        }
                    }
                    return selected != null ? selected : CollectionsKt.last(protocolFiltered);
                }
                break;
            case 3666:
                if (lowerCase.equals("se")) {
                    for (VpnNodeConfig node : protocolFiltered) {
                        if (StringsKt.contains(node.serverHost, "203.0.113.14", false) || StringsKt.contains(node.remarks, "\u0448\u0432\u0435\u0446", true)) {
                            selected = node;
                            break;
                        }
                    }
                    return selected != null ? selected : CollectionsKt.last(protocolFiltered);
                }
                break;
        }
        // Codes outside the known set, and any code that only collides with a case hash, end up
        // here: the first node whose host contains the original code, ignoring case, wins. For
        // example, "NL" would match a host containing "nl".
        for (VpnNodeConfig node : protocolFiltered) {
            if (StringsKt.contains(node.serverHost, serverCode, true)) {
                selected = node;
                break;
            }
        }
        return selected != null ? selected : CollectionsKt.last(protocolFiltered);
    }

    @Override // libv2ray.CoreCallbackHandler
    public long onEmitStatus(long statusCode, String message) {
        Log.d("SkylarkVpnService", "Xray core status [" + statusCode + "]: " + message);
        return 0L;
    }

    @Override // libv2ray.CoreCallbackHandler
    public long shutdown() {
        Log.i("SkylarkVpnService", "Xray core callback: shutdown");
        return 0L;
    }

    @Override // libv2ray.CoreCallbackHandler
    public long startup() {
        Log.i("SkylarkVpnService", "Xray core callback: startup");
        return 0L;
    }
}
