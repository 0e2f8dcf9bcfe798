package app.ui

import androidx.compose.runtime.MutableState

// Click action that raises a flag: kind tells the callers apart (4 the trial banner opening the
// paywall, 5 its close button, 23 the split-tunnelling row opening the app picker); each sets true.
class SetFlagAction(private val flag: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
