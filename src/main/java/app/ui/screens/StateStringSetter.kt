/*
 * A string callback that writes its input into state. Under action 1, input longer than six
 * characters is dropped and the old value stays, so "1234567" is ignored. Every other action
 * writes unconditionally.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

private class StateStringSetter(private val state: MutableState<String>, private val action: Int) : (String) -> Unit {
    override fun invoke(input: String) {
        when (action) {
            0 -> state.value = input
            1 -> {
                if (input.length <= 6) {
                    state.value = input
                }
            }
            2 -> state.value = input
            3 -> state.value = input
            else -> state.value = input
        }
    }
}
