package c

import androidx.activity.OnBackPressedCallback

class CallbackEnabledLambda(val callback: OnBackPressedCallback, val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        // The setter also notifies the dispatcher that the enabled state changed.
        callback.isEnabled = enabled
    }
}
