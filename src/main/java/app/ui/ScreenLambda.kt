package app.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.sp
import app.theme.YourMomTheme
import app.ui.screens.ListLambdas
import click.yourmom.vpn.MainActivity
import D0.v_2
import E0.r_2
import j0.h_2
import kotlin.jvm.internal.Lambda
import z0.b0_2
import z0.c0_2
import z0.m0_2

class ScreenLambda(
	val owner: Any?,
	val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return if (kind in 0..2) {
			invoke(p1 as Composer, (p2 as Number).toInt())
			Unit
		} else {
			// Folds the emitting context and checks that emissions come from the collector's own coroutine.
			val count = (p1 as Number).toInt()
			val element = p2 as h_2
			val key = element.getKey()
			val collectElement = (owner as v_2).f.get(key)
			if (key === b0_2.e) {
				val collectJob: c0_2? = collectElement as c0_2?
				var job: c0_2? = element as c0_2
				while (true) {
					if (job == null) {
						job = null
						break
					}
					if (job === collectJob || job !is r_2) {
						break
					}
					val handle = m0_2.f.get(job as m0_2) as z0.k_2?
					job = handle?.getParent()
				}
				if (job !== collectJob) {
					throw IllegalStateException(
						("Flow invariant is violated:\n" + 
							"\t\tEmission from another coroutine is detected.\n" + 
							"\t\tChild of " + job + ", expected child of " + collectJob + ".\n" + 
							"\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" + 
							"\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString()
					)
				}
				if (collectJob != null) count + 1 else count
			} else {
				if (element !== collectElement) Int.MIN_VALUE else count + 1
			}
		}
	}

	@Suppress("UNCHECKED_CAST")
	fun invoke(composer: Composer, i: Int) {
		when (kind) {
			0 -> {
				val mainActivity = owner as MainActivity
				YourMomTheme(
					composableLambda(composer, 453123042, true, MainScreenContent(mainActivity)),
					composer,
					6
				)
			}

			1 -> {
				val mutableState = owner as MutableState<String>
				if (mutableState.value.isNotEmpty()) {
					// Reuses the remembered clear action, creating it on first composition.
					composer.startReplaceableGroup(57110184)
					val remembered = composer.rememberedValue()
					val onClick = (if (remembered === Composer.Empty) ComposeHelpers.clearAction(mutableState, 21, composer) else remembered) as () -> Unit
					composer.endReplaceableGroup()
					IconButton(
						onClick = onClick,
						content = ListLambdas.switchLambda
					)
				}
			}

			else -> Text(
				text = ComposeHelpers.countLabel("Выбранные (", (owner as SnapshotStateList<*>).size, ")"),
				fontSize = 11.sp
			)
		}
	}
}
