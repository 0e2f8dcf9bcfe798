/*
 * Renders the collapsed trial banner as a full-width rounded card. The card itself is clickable
 * through SetFlagAction on isExpanded, while its body, TrialCardContent, gets the separate
 * isExpandedCard state and the trial data. The card has a dark fill and a translucent gold
 * outline.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.ui.SetFlagAction
import click.yourmom.vpn.api.AuthMeResponse

class TrialBannerContent(private val isExpanded: MutableState<Boolean>, private val trialState: AuthMeResponse?, private val isExpandedCard: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val shape = RoundedCornerShape(14.dp)
        // clip comes before clickable so the press ripple is cut to the same 14 dp corners as the
        // card.
        val modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .clickable(onClick = remember { SetFlagAction(isExpanded, 4) })
        val colors = CardDefaults.cardColors(containerColor = Color(0xFF1B2232))
        val stroke = CardDefaults.outlinedCardBorder(false)
        // Keeps the default outlined-card border width but swaps its brush for gold at 45%
        // opacity.
        val stroke1 = BorderStroke(stroke.width, SolidColor(Color(0xFFFFD700).copy(alpha = 0.45f)))
        Card(
            modifier = modifier,
            shape = shape,
            colors = colors,
            border = stroke1,
            content = { TrialCardContent(isExpandedCard, trialState)(this) },
        )
    }
}
