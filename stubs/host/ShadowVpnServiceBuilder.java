package stubs.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * STAND-IN for the TUN device of the host. Under Robolectric VpnService.Builder.establish() has no
 * kernel device behind it; this shadow (registered in robolectric.properties) runs the real
 * Builder's checks and hands out a real file descriptor (a file in the temp folder) as the tunnel,
 * or null, as Android does when the VPN is not prepared, after a test's call to
 * {@link #setDeviceAvailable}. The last builder is kept so a test can read its configuration.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static boolean deviceAvailable = true;
    private static VpnService.Builder lastBuilder;

    @RealObject private VpnService.Builder realBuilder;

    // The String forms parse with Android's InetAddress.parseNumericAddress, which the JVM lacks;
    // a numeric address parses the same way with getByName, and the real InetAddress forms run.
    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws UnknownHostException {
        return realBuilder.addAddress(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws UnknownHostException {
        return realBuilder.addRoute(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws UnknownHostException {
        return realBuilder.addDnsServer(InetAddress.getByName(address));
    }

    // The real check asks the package service, which Robolectric lacks, and ignores its answer:
    // it only fails when the service is unreachable.
    @Implementation
    protected void verifyApp(String packageName) {
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        lastBuilder = realBuilder;
        if (!deviceAvailable) {
            return null;
        }
        File tun = File.createTempFile("tun", ".dev");
        tun.deleteOnExit();
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Resetter
    public static void reset() {
        deviceAvailable = true;
        lastBuilder = null;
    }

    public static void setDeviceAvailable(boolean available) {
        deviceAvailable = available;
    }

    public static VpnService.Builder lastBuilder() {
        return lastBuilder;
    }
}
