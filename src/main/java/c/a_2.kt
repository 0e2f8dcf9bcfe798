package c

import androidx.activity.OnBackPressedCallback

class a_2(val toggleState: OnBackPressedCallback, val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        // The setter also notifies the dispatcher that the enabled state changed.
        toggleState.isEnabled = enabled
    }
}
