package c

import androidx.compose.runtime.Composer
import z0.C_2

class d_2(
    val expanded: Boolean,
    val onClose: () -> Unit,
    val changed: Int,
    val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        C_2.a(expanded, onClose, composer, changed or 1, defaults)
    }
}
