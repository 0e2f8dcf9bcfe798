/*
 * Supplies the support button's inner row: a headset icon, a 6 dp gap and a 12 sp label. The
 * composable is private, so outside this file it is reachable only through the public lambda.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HeadsetMic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The same content as a composable lambda object, for the Java singletons. */
val supportButtonContent: @Composable RowScope.() -> Unit = { SupportButtonContent() }

@Composable
private fun RowScope.SupportButtonContent() {
    // The icon is fixed at 18 dp and uses a literal tint rather than a ThemeColors value.
    Icon(Icons.Default.HeadsetMic, null, modifier = androidx.compose.ui.Modifier.size(18.dp), tint = androidx.compose.ui.graphics.Color(0xFF64B5F6))
    Spacer(androidx.compose.ui.Modifier.width(6.dp))
    Text("Поддержка", fontSize = 12.sp)
}
