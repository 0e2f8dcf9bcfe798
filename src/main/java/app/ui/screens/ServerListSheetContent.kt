package app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Holds the arguments of one call so that the call can be run again later with the same values.
 */
class ServerListSheetContent(
    private val locations: List<Any>,
    private val selectedServerName: String,
    private val hasPremium: Boolean,
    private val onServerSelected: ValueAction<Any>,
    private val onServerClick: Action,
    private val onPremiumClick: Action,
    private val changedFlags: Int
) {
    // Повторный запуск листа локаций при рекомпозиции.
    operator fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is always added to the stored flags before they are passed on.
        kotlin.jvm.internal.o.a(
            locations,
            selectedServerName,
            hasPremium,
            onServerSelected,
            onServerClick,
            onPremiumClick,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
