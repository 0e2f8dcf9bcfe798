/*
 * Shows a centered card with a sign-in code and one button that copies sourceUrl to the clipboard
 * and then opens it with an ACTION_VIEW intent. The caller supplies the code, the clipboard
 * manager, the link and a Context, and nothing is remembered across recompositions, so the card
 * just reflects its arguments. If no app can handle the link, a short toast appears instead, and
 * the copied link stays on the clipboard.
 */
package app.ui.screens

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

@Composable
fun OnboardingAuthCardContent(
    code: String,
    clipboardManager: ClipboardManager,
    sourceUrl: String,
    context: Context,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = "ВАШ КОД ДЛЯ ВХОДА",
            color = ThemeColors.grey,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 1.sp
        )
        // The code is drawn large, centered and widely letter-spaced so it reads as a standalone
        // token, and a long code wraps within the padded width.
        Text(
            text = code,
            color = Color.White,
            fontSize = 38.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 4.sp,
            textAlign = TextAlign.Center
        )
        // Copying runs before the launch attempt, so the link is already on the clipboard even
        // when starting the activity fails.
        Button(
            onClick = {
                clipboardManager.setText(AnnotatedString(sourceUrl))
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(sourceUrl)).apply {
                    // NEW_TASK is needed because the Context passed in may not be an Activity, and
                    // starting an activity from a non-Activity context requires this flag.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                try {
                    // Only ActivityNotFoundException is caught here; any other exception thrown by
                    // startActivity propagates out of the click handler.
                    context.startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "Не удалось открыть Telegram", Toast.LENGTH_SHORT).show()
                }
            },
            modifier = Modifier.height(38.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF2AABEE).copy(alpha = 0.18f),
                contentColor = Color(0xFF2AABEE)
            )
        ) {
            Text(text = "Скопировать и перейти в бота", fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}
