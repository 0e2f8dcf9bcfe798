package b

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedDispatcher

class BackEventDispatchLambda(val owner: OnBackPressedDispatcher, val kind: Int) : (BackEventCompat) -> Unit {
    override fun invoke(backEvent: BackEventCompat) {
        when (kind) {
            0 -> {
                // Stores the last enabled callback as the current one and hands it the start.
                owner.dispatchOnBackStarted(backEvent)
            }
            else -> {
                owner.dispatchOnBackProgressed(backEvent)
            }
        }
    }
}
