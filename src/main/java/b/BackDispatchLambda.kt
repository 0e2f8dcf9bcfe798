/*
 * Forwards to the dispatcher: kind 1 cancels the back gesture, and every other kind sends a back
 * press.
 */
package b

import androidx.activity.OnBackPressedDispatcher

class BackDispatchLambda(val owner: OnBackPressedDispatcher, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.onBackPressed()
            1 -> {
                owner.dispatchOnBackCancelled()
            }
            else -> owner.onBackPressed()
        }
    }
}
