/*
 * Lays out the trial card body as one row: a gift emoji, a two-line text block with the days left
 * and an unlock prompt, and a 32 dp close button at the end. The button's action is built from the
 * isExpanded state passed in and is kept across recompositions.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.SetFlagAction
import click.yourmom.vpn.api.AuthMeResponse

class TrialCardContent(private val isExpanded: MutableState<Boolean>, private val trialState: AuthMeResponse?) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The end padding is 8 dp against 14 dp at the start, which leaves less room on the side
        // that holds the icon button.
        Row(
            modifier = Modifier
                .padding(start = 14.dp, top = 10.dp, end = 8.dp, bottom = 10.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "🎁", fontSize = 20.sp)
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) lets the text column take all the width left after the emoji, the spacer
            // and the button, which keeps the button pinned to the end edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                // Falls back to 3 whenever trialState?.daysLeft is null, for example with no
                // trialState. A daysLeft of 7 gives "Пробный период: 7 дн.".
                val title = "Пробный период: ${trialState?.daysLeft ?: 3} дн."
                Text(text = title, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text(text = "Авто-выбор активен. Разблокировать 5 стран →", color = Color(0xFFFFD700), fontSize = 11.sp)
            }
            // remember keeps the first SetFlagAction across recompositions. If a different
            // isExpanded object is passed in later, this action keeps using the first one.
            IconButton(
                onClick = remember { SetFlagAction(isExpanded, 5) },
                modifier = Modifier.size(32.dp),
                content = { CloseIconContent() }
            )
        }
    }
}
