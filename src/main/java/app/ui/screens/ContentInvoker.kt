/*
 * Invoking an instance composes a row chosen by kind: 0 a feature row, 1 a benefit row, any other
 * value a section header.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

private class ContentInvoker(private val kind: Int, private val text: String) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> FeatureRow(text)
            1 -> BenefitRow(text)
            else -> sectionHeader(text)
        }
    }
}
