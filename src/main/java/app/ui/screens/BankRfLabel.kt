/*
 * Draws a small bold label: a fixed heading followed by the given count in parentheses.
 */
package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun BankRfLabel(count: Int) {
    Text(text = "🇷🇺 Банки РФ ($count)", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
