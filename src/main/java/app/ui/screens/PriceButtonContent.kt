/*
 * Shows either a spinner or the price caption inside a button row, depending on a loading flag
 * shared with the caller.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import click.yourmom.vpn.api.TariffItem

@Composable
internal fun RowScope.PriceButtonContent(tariff: TariffItem, loading: MutableState<Boolean>) {
    // Reading loading.value during composition subscribes this row to the state. Setting it to
    // true swaps the caption for a 22 dp black spinner, and setting it to false brings the price
    // back.
    if (loading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(22.dp),
            color = Color.Black,
        )
    } else {
        // tariff.price is inserted as is, followed by the ruble sign. A price of 299 renders as
        // "Оплатить 299 ₽".
        Text(
            text = "Оплатить ${tariff.price} ₽",
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}
