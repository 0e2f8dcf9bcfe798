package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.theme.ThemeColors
import app.ui.ScreenLambda

/** Placeholder of the picker's search field. */
internal val APP_SEARCH_PLACEHOLDER: @Composable () -> Unit = {
    Text("Поиск приложений", color = ThemeColors.grey, fontSize = 13.sp)
}

/**
 * Split-tunnelling app picker. The installed apps load once on the IO dispatcher when the dialog
 * opens; the ticks start from initialSelected and onSave receives the ticked package names.
 */
@Composable
fun appPickerDialog(initialSelected: Set<String>, onSave: (Set<String>) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val installedApps = remember { mutableStateOf(emptyList<InstalledAppItem>()) }
    val isLoading = remember { mutableStateOf(true) }
    val selected = remember { initialSelected.toMutableStateList() }
    val query = remember { mutableStateOf("") }
    val showSystem = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        loadInstalledApps(context, installedApps, isLoading)
    }
    Dialog(onDismissRequest = onDismiss) {
        AppPickerCardContent(installedApps.value, onDismiss, selected, query, isLoading, showSystem, onSave)
    }
}

/**
 * Body of the picker card: title, search, system-apps switch with the RF-bank quick-add, the app
 * list and the cancel / save buttons.
 */
@Composable
internal fun AppPickerContent(
    apps: List<InstalledAppItem>,
    onDismiss: () -> Unit,
    selected: SnapshotStateList<String>,
    query: MutableState<String>,
    loading: MutableState<Boolean>,
    showSystem: MutableState<Boolean>,
    onConfirm: (MutableSet<String>) -> Unit
) {
    // System apps show only while the switch is on; the search matches the label or the package
    // name, ignoring case. The list keeps the loader's order (RF banks and state services first).
    val search = query.value.trim()
    val visibleApps = apps.filter {
        (showSystem.value || !it.isSystem) &&
            (search.isEmpty() || it.appName.contains(search, ignoreCase = true) || it.packageName.contains(search, ignoreCase = true))
    }
    val bankApps = apps.filter { it.isRussianBankOrGov }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("Исключённые приложения", color = ThemeColors.white, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = onDismiss, content = CLOSE_ICON_LAMBDA)
        }
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = APP_SEARCH_PLACEHOLDER,
            leadingIcon = SearchIconLambda.INSTANCE.content,
            trailingIcon = ScreenLambda(query, 1).content,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = ThemeColors.white,
                unfocusedTextColor = ThemeColors.white,
                focusedBorderColor = ThemeColors.accentGreen,
                unfocusedBorderColor = ThemeColors.onSurface,
                cursorColor = ThemeColors.accentGreen
            )
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Switch(
                    checked = showSystem.value,
                    onCheckedChange = { showSystem.value = it },
                    colors = SwitchDefaults.colors(checkedThumbColor = Color.Black, checkedTrackColor = ThemeColors.accentGreen)
                )
                Spacer(Modifier.width(8.dp))
                Text("Системные", color = ThemeColors.grey, fontSize = 12.sp)
            }
            // Ticks every RF bank and state service found; apps already ticked stay ticked.
            if (bankApps.isNotEmpty()) {
                TextButton(
                    onClick = { bankApps.forEach { if (!selected.contains(it.packageName)) selected.add(it.packageName) } },
                    colors = ButtonDefaults.textButtonColors(contentColor = ThemeColors.accentGreen)
                ) {
                    BankRfLabel(bankApps.size)
                }
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            if (loading.value) {
                CircularProgressIndicator(color = ThemeColors.accentGreen)
            } else {
                LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(4.dp), content = AppListContent(visibleApps, selected))
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            TextButton(onClick = onDismiss, modifier = Modifier.weight(1f), content = ButtonLabelContent.cancelSettingsLabel)
            Button(
                onClick = { onConfirm(selected.toMutableSet()) },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accentGreen, contentColor = Color.Black)
            ) {
                SaveButtonContent(selected)
            }
        }
    }
}
