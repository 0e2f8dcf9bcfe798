/*
 * Acts as a two-argument function whose behaviour depends on kind, and owner is cast to a
 * different type for each kind. Kinds 0 to 2 run a composable body: the main screen inside the app
 * theme, a clear button for a non-empty text state, or a small count label for a selection list.
 * Any other kind folds over a context and checks that a flow emission comes from the collector's
 * coroutine.
 */
package app.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.sp
import app.theme.YourMomTheme
import app.ui.screens.ListLambdas
import click.yourmom.vpn.MainActivity
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job

class ScreenLambda(
	val owner: Any?,
	val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return if (kind in 0..2) {
			// At run time a composable lambda is a Function2 of (Composer, changed flags).
			@Suppress("UNCHECKED_CAST")
			(content as (Composer, Int) -> Unit).invoke(p1 as Composer, (p2 as Number).toInt())
			Unit
		} else {
			// Folds the emitting context and checks that emissions come from the collector's own coroutine.
			val count = (p1 as Number).toInt()
			val element = p2 as CoroutineContext.Element
			val key = element.key
			val collectElement = (owner as CoroutineContext).get(key)
			if (key === Job) {
				val collectJob: Job? = collectElement as Job?
				var job: Job? = element as Job
				// Climbs up through scope coroutines until it reaches the collector's job or a job
				// that is not a scope coroutine.
				while (true) {
					if (job == null) break
					// kotlinx.coroutines keeps ScopeCoroutine (coroutineScope, withContext, ...) internal
					if (job === collectJob || !Class.forName("kotlinx.coroutines.internal.ScopeCoroutine").isInstance(job)) {
						break
					}
					job = job.parent
				}
				if (job !== collectJob) {
					throw IllegalStateException(
						"Flow invariant is violated:\n" + 
							"\t\tEmission from another coroutine is detected.\n" + 
							"\t\tChild of " + job + ", expected child of " + collectJob + ".\n" + 
							"\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" + 
							"\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
					)
				}
				// A job adds to the count only when the collector's context holds a job.
				if (collectJob != null) count + 1 else count
			} else {
				// Any element that is not the identical object yields Int.MIN_VALUE in place of an
				// increment.
				if (element !== collectElement) Int.MIN_VALUE else count + 1
			}
		}
	}

	@Suppress("UNCHECKED_CAST")
	val content: @Composable () -> Unit = {
		when (kind) {
			0 -> {
				val mainActivity = owner as MainActivity
				YourMomTheme { MainScreenContent(mainActivity) }
			}

			1 -> {
				val mutableState = owner as MutableState<String>
				if (mutableState.value.isNotEmpty()) {
					// Reuses the remembered clear action, creating it on first composition.
					val onClick = remember { ComposeHelpers.clearAction(mutableState) }
					IconButton(
						onClick = onClick,
						content = ListLambdas.clearIconLambda as @Composable () -> Unit
					)
				}
			}

			else -> Text(
				text = ComposeHelpers.concat("Выбранные (", (owner as SnapshotStateList<*>).size, ")"),
				fontSize = 11.sp
			)
		}
	}
}
