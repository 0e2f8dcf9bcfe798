/*
 * Immutable settings for one connection node: remarks, protocol, host and port, a credential,
 * transport network, path, SNI, host header, security, fingerprint and an ALPN list. equals,
 * hashCode and toString all cover the twelve fields in constructor parameter order.
 */
package app.vpn;

import app.ui.ComposeHelpers;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class VpnNodeConfig {
    /**
     * The list is stored by reference, so later changes to the caller's list show up here and
     * change equals and hashCode.
     */
    public final List alpn;
    public final String fingerprint;
    public final String hostHeader;
    public final String idOrPassword;
    public final String network;
    public final String path;
    public final String protocol;
    public final String remarks;
    public final String security;
    public final String serverHost;
    /**
     * The port is stored as given; no range is enforced here.
     */
    public final int serverPort;
    public final String sni;

    /**
     * Eight parameters are null-checked and throw on null. protocol, serverHost and idOrPassword
     * are not checked, so those three fields may hold null.
     */
    public VpnNodeConfig(String remarks, String protocol, String serverHost, int serverPort, String idOrPassword, String network, String path, String sni, String hostHeader, String security, String fingerprint, List alpn) {
        Intrinsics.checkNotNullParameter(remarks, "remarks");
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(sni, "sni");
        Intrinsics.checkNotNullParameter(hostHeader, "hostHeader");
        Intrinsics.checkNotNullParameter(security, "security");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        Intrinsics.checkNotNullParameter(alpn, "alpn");
        this.remarks = remarks;
        this.protocol = protocol;
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.idOrPassword = idOrPassword;
        this.network = network;
        this.path = path;
        this.sni = sni;
        this.hostHeader = hostHeader;
        this.security = security;
        this.fingerprint = fingerprint;
        this.alpn = alpn;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnNodeConfig)) {
            return false;
        }
        VpnNodeConfig vpnNodeConfig = (VpnNodeConfig) obj;
        // Intrinsics.areEqual tolerates null, so the three unchecked string fields compare safely.
        // The port is compared with ==, and the alpn lists compare element by element in order.
        return Intrinsics.areEqual(this.remarks, vpnNodeConfig.remarks) && Intrinsics.areEqual(this.protocol, vpnNodeConfig.protocol) && Intrinsics.areEqual(this.serverHost, vpnNodeConfig.serverHost) && this.serverPort == vpnNodeConfig.serverPort && Intrinsics.areEqual(this.idOrPassword, vpnNodeConfig.idOrPassword) && Intrinsics.areEqual(this.network, vpnNodeConfig.network) && Intrinsics.areEqual(this.path, vpnNodeConfig.path) && Intrinsics.areEqual(this.sni, vpnNodeConfig.sni) && Intrinsics.areEqual(this.hostHeader, vpnNodeConfig.hostHeader) && Intrinsics.areEqual(this.security, vpnNodeConfig.security) && Intrinsics.areEqual(this.fingerprint, vpnNodeConfig.fingerprint) && Intrinsics.areEqual(this.alpn, vpnNodeConfig.alpn);
    }

    @Override
    public final int hashCode() {
        // Starts from remarks.hashCode() * 31 and works outward, passing the running value and 31
        // to one helper call per field, from protocol through fingerprint. The alpn hash is added
        // last without a further multiplier.
        return this.alpn.hashCode() + ComposeHelpers.hashWithString(this.fingerprint, ComposeHelpers.hashWithString(this.security, ComposeHelpers.hashWithString(this.hostHeader, ComposeHelpers.hashWithString(this.sni, ComposeHelpers.hashWithString(this.path, ComposeHelpers.hashWithString(this.network, ComposeHelpers.hashWithString(this.idOrPassword, ComposeHelpers.hashWithInt(this.serverPort, ComposeHelpers.hashWithString(this.serverHost, ComposeHelpers.hashWithString(this.protocol, this.remarks.hashCode() * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // String concatenation prints any of the unchecked fields as "null" rather than failing.
        return "VpnNodeConfig(remarks=" + this.remarks + ", protocol=" + this.protocol + ", serverHost=" + this.serverHost + ", serverPort=" + this.serverPort
                + ", idOrPassword=" + this.idOrPassword + ", network=" + this.network + ", path=" + this.path + ", sni=" + this.sni + ", hostHeader=" + this.hostHeader
                + ", security=" + this.security + ", fingerprint=" + this.fingerprint + ", alpn=" + this.alpn + ")";
    }
}
