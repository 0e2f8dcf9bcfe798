/*
 * Packs the arguments for one of three composables into a single object whose invoke draws that
 * composable later. The private primary constructor stores raw untyped values. The public
 * constructors fill it either with a caller-chosen variant or with variant 2 fixed for the paywall
 * sheet.
 */
package app.support.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.vpn.ConnectionState
import app.ui.screens.PaywallSheet
import click.yourmom.vpn.api.ApiClient

// Calls one of three composables again with its stored arguments; variant picks which one.
internal class DeferredComposableLambda private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val modifier: Modifier
) {

    /**
     * Meant for variants 0 and 1, whose middle argument is a String; the other two arguments stay
     * unchecked until invoke casts them.
     */
    constructor(
        first: Any?,
        second: String,
        third: Any?,
        modifier: Modifier,
        variant: Int
    ) : this(variant, first, second, third, modifier)

    constructor(client: ApiClient, vpnPermissionLauncher: () -> Unit, onOpenSubscription: () -> Unit, modifier: Modifier) : this(
        variant = 2,
        first = client,
        second = vpnPermissionLauncher,
        third = onOpenSubscription,
        modifier = modifier
    )

    @Composable
    operator fun invoke() {
        // Any variant other than 0 or 1 falls through to PaywallSheet, and an argument of the
        // wrong type fails only here, when the cast runs.
        when (variant) {
            0 -> PowerButton(
                vpnState = first as ConnectionState,
                time = second as String,
                onClick = third as () -> Unit,
                modifier = modifier
            )

            1 -> StatBadge(
                icon = first as ImageVector,
                label = second as String,
                value = third as String,
                modifier = modifier
            )

            else -> PaywallSheet(
                apiClient = first as ApiClient,
                onPaymentSuccess = second as () -> Unit,
                onDismiss = third as () -> Unit,
                modifier = modifier
            )
        }
    }
}
