package app.ui.screens

import androidx.compose.runtime.MutableState

// Mode 0 sets the second state to true, any other mode clears it to an empty string.
private class ResetStateAction(
    private val isBusy: MutableState<Boolean>,
    private val errorText: MutableState<*>,
    private val mode: Int
) : () -> Unit {
    /**
     * Both modes clear the busy flag; the unchecked cast lets one class write a Boolean or a
     * String.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (mode == 0) {
            isBusy.value = false
            (errorText as MutableState<Any>).value = true
        } else {
            isBusy.value = false
            (errorText as MutableState<Any>).value = ""
        }
    }
}
