/*
 * Draws a circular power button whose colours, pulse and contents follow the current connection
 * state. The state is reduced to connected, connecting, error or other, and these flags pick the
 * ring colour, the pulse range, the centre contents and the label underneath. A single infinite
 * transition drives the glow animation. The button keeps no state of its own: taps go straight to
 * onClick, and the elapsed time arrives already formatted from the caller.
 */
package app.support.dialog

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import app.vpn.ConnectedState
import app.vpn.ConnectionState
import app.vpn.ErrorState
import app.vpn.ConnectingState
import click.yourmom.vpn.R

/**
 * Big circular power button.
 * Shows connection state with animated glow rings.
 */
@Composable
fun PowerButton(
    vpnState: ConnectionState,
    time: String = "",
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only ConnectedState shows the timer, uses the darker gradient centre and gets the brighter
    // glow range.
    val isConnected = vpnState is ConnectedState
    // True only for ConnectingState. That state gets the amber ring, the stronger pulse and the
    // connecting label.
    val isConnecting = vpnState is ConnectingState

    // One transition drives both pulse values, and both use the same 1400 ms reversing tween, so
    // size and fade rise and fall together.
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // Connected and connecting swing between 1.0 and 1.15, so the 220dp glow reaches about 253dp.
    // Scale only changes drawing, not layout, so the glow spreads past the 240dp box. Error and
    // idle barely move, between 1.0 and 1.02.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = if (!isConnected && !isConnecting) 1.02f else 1.15f,
        animationSpec = infiniteRepeatable(tween(1400, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "scale"
    )
    // Connected fades from 0.6 to 0.1 alpha. Every other state, connecting included, stays faint,
    // between 0.2 and 0.05.
    val pulseAlpha by infiniteTransition.animateFloat(
        initialValue = if (isConnected) 0.6f else 0.2f,
        targetValue = if (isConnected) 0.1f else 0.05f,
        animationSpec = infiniteRepeatable(tween(1400, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "alpha"
    )

    // Color based on state
    val ringColor = when {
        // The ring colour also tints the middle ring, the button border, the small idle icon and
        // the state label, so all of them change colour together.
        isConnected -> ThemeColors.accentGreen
        isConnecting -> ThemeColors.amber
        // ErrorState is checked after the two flags above. Any state matching none of the branches
        // falls to the neutral surface colour.
        vpnState is ErrorState -> ThemeColors.red
        else -> ThemeColors.surfaceVariant
    }

    // The caller's modifier is applied to this outer column only; the inner sizes are fixed.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The three circles are centred and drawn in order: the 220dp glow, then the 190dp
        // outlined ring, then the 160dp button on top.
        Box(
            modifier = Modifier.size(240.dp),
            contentAlignment = Alignment.Center
        ) {
            // Outer animated glow ring
            Box(
                modifier = Modifier
                    .size(220.dp)
                    .scale(pulseScale)
                    .clip(CircleShape)
                    .background(ringColor.copy(alpha = pulseAlpha))
            )
            // Middle glow ring
            Box(
                modifier = Modifier
                    .size(190.dp)
                    .clip(CircleShape)
                    .border(2.dp, ringColor.copy(alpha = 0.5f), CircleShape)
            )
            // Main button
            val gradientBg = Brush.radialGradient(
                colors = listOf(
                    if (isConnected) ThemeColors.darkSurface else ThemeColors.surface,
                    ThemeColors.darkBackground
                )
            )
            // The border fades from the full ring colour to 40% alpha along the gradient's
            // diagonal.
            val borderGradient = Brush.linearGradient(
                colors = listOf(ringColor, ringColor.copy(alpha = 0.4f))
            )

            // Interaction source for the button, without indication
            val interactionSource = remember { MutableInteractionSource() }

            // Passing indication = null removes the press ripple. The interaction source is kept
            // in remember so the same instance is reused across recompositions.
            Box(
                modifier = Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .background(brush = gradientBg)
                    .border(3.dp, borderGradient, CircleShape)
                    .clickable(interactionSource, indication = null, onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Connected shows a large green icon with the timer. Every other state shows
                    // the logo with a small icon tinted by the ring colour.
                    if (isConnected) {
                        // Show power symbol when connected
                        Icon(
                            imageVector = Icons.Default.PowerSettingsNew,
                            contentDescription = "Power",
                            modifier = Modifier.size(36.dp),
                            tint = ThemeColors.accentGreen
                        )
                        // For example, a blank or whitespace-only time, including the default
                        // empty string, is shown as 00:00:00.
                        Spacer(modifier = Modifier.height(8.dp))
                        // Timer text
                        Text(
                            text = time.ifBlank { "00:00:00" },
                            color = Color.White,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace,
                            letterSpacing = 1.sp
                        )
                    } else {
                        // Show app logo when not connected
                        Image(
                            painter = painterResource(id = R.drawable.ic_logo),
                            contentDescription = "Example App Logo",
                            modifier = Modifier.size(72.dp).clip(CircleShape)
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        // Small power symbol below logo
                        Icon(
                            imageVector = Icons.Default.PowerSettingsNew,
                            contentDescription = "Power",
                            modifier = Modifier.size(24.dp),
                            tint = ringColor
                        )
                    }
                }
            }
        }

        // State label under the button
        Spacer(modifier = Modifier.height(16.dp))
        // The branches are in the same order as ringColor, so each label appears in its matching
        // colour, for example the connecting label in amber.
        val stateLabel = when {
            isConnected -> "ЗАЩИЩЕНО"
            isConnecting -> "ПОДКЛЮЧЕНИЕ..."
            vpnState is ErrorState -> "ОШИБКА"
            else -> "НАЖМИ ДЛЯ ЗАЩИТЫ"
        }
        // The label uses the ring colour but not the pulse alpha, so it stays fully opaque while
        // the glow animates.
        Text(
            text = stateLabel,
            color = ringColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.sp
        )
    }
}
