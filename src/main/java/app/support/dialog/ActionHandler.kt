package app.support.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.ui.screens.InstalledAppItem
import click.yourmom.vpn.api.AppVersionInfo
import java.security.cert.Certificate
import okhttp3.Address
import okhttp3.Handshake
import okhttp3.internal.tls.CertificateChainCleaner
import java.security.cert.X509Certificate

/**
 * Shared handler for several actions: [kind] selects which one runs and how
 * [first], [second] and [third] are read.
 */
@Suppress("UNCHECKED_CAST")
class ActionHandler(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : () -> Any {

    /**
     * Stores the arguments in a different order: context as first, excludedPackages as second,
     * apps as third. Kind 3 reads them in that order.
     */
    constructor(context: Context, apps: MutableState<List<InstalledAppItem>>, excludedPackages: SnapshotStateList<String>) : this(context, excludedPackages, apps, 3)

    override fun invoke(): Any {
        return when (kind) {
            // Kinds 0 to 3 return Unit. Only kinds 4 and up return the certificate list.
            0, 1, 2, 3 -> {
                runAction()
                Unit
            }
            else -> cleanCertificates()
        }
    }

    /**
     * Certificate chain handling for kinds 4 and up. first is the CertificateChainCleaner (OkHttp
     * keeps a CertificatePinner's cleaner internal, so the caller hands the cleaner itself).
     */
    fun cleanCertificates(): List<Certificate> {
        when (kind) {
            4 -> {
                val cleaner = first as CertificateChainCleaner?
                // When the cleaner is null, the given chain is returned unchanged. Every element must be an
                // X509Certificate, or the map throws ClassCastException.
                val chain: List<Certificate> = if (cleaner != null) {
                    val certificates = second as List<Certificate>
                    cleaner.clean(certificates, third as String)
                } else {
                    second as List<Certificate>
                }
                return chain.map { it as X509Certificate }
            }
            else -> {
                // Any kind other than 4 requires the cleaner to be non-null, or the cast throws.
                val cleaner = first as CertificateChainCleaner
                val certificates = (second as Handshake).peerCertificates
                return cleaner.clean(certificates, (third as Address).url.host)
            }
        }
    }

    /** UI actions for kinds 0 to 3. */
    fun runAction() {
        when (kind) {
            0 -> {
                val update = first as AppVersionInfo
                // The callback runs only when the update is not forced and the state flag is
                // false.
                if (!update.forceUpdate && !(third as MutableState<Boolean>).value) {
                    (second as () -> Any?)()
                }
            }
            1 -> {
                val clipboard = first as ClipboardManager
                val code = second as String
                clipboard.setText(AnnotatedString(code))
                Toast.makeText(third as Context, "Код $code скопирован в буфер!", Toast.LENGTH_SHORT).show()
            }
            2 -> {
                // A non-null stored link takes precedence over the one built from the code.
                val link = (third as MutableState<String?>).value ?: ("https://t.me/sample_helper?start=code_" + (first as String))
                try {
                    val context = second as Context
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                } catch (e: Exception) {
                    Toast.makeText(second as Context, "Не удалось открыть Telegram", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val apps = (third as MutableState<List<InstalledAppItem>>).value
                val packages = apps.filter { it.isRussianBankOrGov }.map { it.packageName }
                val excludedPackages = second as SnapshotStateList<String>
                // The contains check prevents duplicates. The toast counts every matching package,
                // including ones already excluded.
                for (packageName in packages) {
                    if (!excludedPackages.contains(packageName)) {
                        excludedPackages.add(packageName)
                    }
                }
                Toast.makeText(first as Context, "Добавлены банки РФ и Госуслуги (" + packages.size + ")", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
