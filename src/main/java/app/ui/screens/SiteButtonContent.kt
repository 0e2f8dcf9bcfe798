/*
 * Builds the body of a row-based button that points to the website: an 18 dp globe icon, an 8 dp
 * gap and a semi-bold caption. It has the same structure as the bot button. The top-level lambda
 * exposes it as a value for callers that take row content.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The same content as a composable lambda object, for the Java singletons. */
val siteButtonContent: @Composable RowScope.() -> Unit = { SiteButtonContent() }

@Composable
internal fun RowScope.SiteButtonContent() {
    // With no content description, screen readers announce only the caption text.
    Icon(
        imageVector = Icons.Filled.Language,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    // This 8 dp gap matches the bot button's spacing, so the two captions line up the same way
    // after their icons.
    Spacer(Modifier.width(8.dp))
    // The caption uses SemiBold, one step lighter than the Bold used on the bot button's caption.
    Text(text = "Перейти на сайт service.example", fontWeight = FontWeight.SemiBold)
}
