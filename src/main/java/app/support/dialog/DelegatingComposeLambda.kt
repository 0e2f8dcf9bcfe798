package app.support.dialog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.screens.appPickerDialog
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AppVersionInfo
import kotlin.jvm.internal.Lambda

class DelegatingComposeLambda(
	val first: Any?,
	val second: Any?,
	val onDismiss: () -> Unit,
	val changed: Int,
	val kind: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

	override fun invoke(p1: Any?, p2: Any?): Any? {
		invoke(p1 as Composer, (p2 as Number).toInt())
		return Unit
	}

	@Suppress("UNCHECKED_CAST")
	fun invoke(composer: Composer, i: Int) {
		when (kind) {
			0 -> UpdateDialog(
				first as AppVersionInfo,
				second as ApiClient,
				onDismiss,
				composer,
				updateChangedFlags(changed or 1)
			)
			else -> appPickerDialog(
				first as Set<String>,
				second as (Set<String>) -> Unit,
				onDismiss,
				composer,
				updateChangedFlags(changed or 1)
			)
		}
	}
}
