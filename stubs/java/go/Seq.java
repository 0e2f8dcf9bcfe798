// Stand-in for the gomobile runtime (go.Seq of the libv2ray AAR), written from its caller
// (YourMomApp.onCreate). It loads no native library.
package go;

import android.content.Context;

/**
 * Holds the Android context that the Go side uses.
 */
public class Seq {
    private static Context context;

    public static void setContext(Context context) {
        Seq.context = context;
    }
}
