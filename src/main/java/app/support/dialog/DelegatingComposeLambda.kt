/*
 * Defers showing one of two dialogs until it is invoked in composition, and casts the untyped
 * arguments to the types the chosen dialog takes.
 */
package app.support.dialog

import androidx.compose.runtime.Composable
import app.ui.screens.appPickerDialog
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AppVersionInfo

class DelegatingComposeLambda(
	val first: Any?,
	val second: Any?,
	val onDismiss: () -> Unit,
	val changed: Int,
	val kind: Int
) {

	@Suppress("UNCHECKED_CAST")
	@Composable
	operator fun invoke() {
		// Kind 0 shows the update dialog, and any other kind shows the app picker.
		when (kind) {
			0 -> UpdateDialog(
				first as AppVersionInfo,
				second as ApiClient,
				onDismiss
			)
			else -> appPickerDialog(
				first as Set<String>,
				second as (Set<String>) -> Unit,
				onDismiss
			)
		}
	}
}
