/*
 * Checks the settings screen on a Robolectric MainActivity. Each test starts the app signed in
 * with a trial, closes the update offer, opens settings with the gear, and then clicks, toggles
 * and types through Screens. Results are read back two ways: from the shared preferences and from
 * the semantics tree. Protocol and DNS choices show as bold text and selected radio buttons,
 * switches as boolean keys, the split-tunnelling picker as the stored package set and the list
 * order, and the about rows as the VIEW intents they start. setUp has to run first, because it
 * starts the API server, collects Compose roots and clears the settings singleton.
 */
package click.yourmom.vpn

import R.AppSettings
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import click.yourmom.vpn.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen: the picker's list shows all its rows
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read goes through AppSettings.Companion.get(app) again and picks up the
     * instance made after setUp cleared the singleton.
     */
    private val prefs get() = AppSettings.Companion.get(app).prefs

    @Before
    fun setUp() {
        TestApi.start()
        Screens.install()
        AppSettings.instance = null // a fresh application per test
        // Blocks until a trial account exists, so the activity opens signed in rather than on the
        // sign-in screen.
        runBlocking { ApiClient(app).activateTrial() }
    }

    private fun install(name: String, label: String, system: Boolean = false) {
        // With system set, FLAG_SYSTEM hides the package from the picker until its system switch
        // is on, as pickerListsBanksFirstThenByLabelAndFilters checks.
        val info = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label; flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0 }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; applicationInfo = info })
    }

    /** Starts the app signed in, closes the update offer and opens the settings with the main screen's gear. */
    private fun openSettings(): MainActivity {
        // A served versionCode of 2 makes the app offer an update on start. forceUpdate false
        // keeps that dialog closable, and it must be closed before the gear can be clicked.
        TestApi.call("/control/version", """{"versionCode": 2, "forceUpdate": false}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The dialog appears only once the version reply arrives, so the click waits for its text.
        Screens.waitForText("Напомнить позже")
        Screens.click("Напомнить позже")
        Screens.click("⚙️")
        Screens.waitForText("ПРОТОКОЛ И DNS")
        return activity
    }

    private fun bold(text: String): Boolean {
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the node's text layout. The style of
        // the first result tells whether the label is drawn bold, which is how the chosen protocol
        // is marked.
        Screens.node(text).config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts[0].layoutInput.style.fontWeight == FontWeight.Bold
    }

    private fun radioOn(text: String) = Screens.node(text).parent!!.children.any { it.config.getOrNull(SemanticsProperties.Selected) == true }

    /**
     * Pops the next started activity. The result is null if nothing was started or the intent is
     * not ACTION_VIEW, and otherwise its data URI. Each call uses up one intent, so each click is
     * checked right after it.
     */
    private fun opened(): String? = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun protocolAndDnsAreStoredShownAndKeptAfterBack() {
        val activity = openSettings()
        // The defaults before any choice: VLESS-WS and Cloudflare.
        assertTrue(bold("VLESS-WS") && radioOn("Cloudflare (1.1.1.1)"))
        Screens.click("Trojan-WS")
        Screens.click("AdGuard (94.140.14.14)")
        // The stored values are short names like "Trojan" and "AdGuard", while the rows show
        // longer labels.
        assertEquals("Trojan", prefs.getString("selected_protocol", null))
        assertEquals("AdGuard", prefs.getString("selected_dns", null))
        assertTrue(bold("Trojan-WS") && !bold("VLESS-WS") && radioOn("AdGuard") && !radioOn("Cloudflare"))
        Screens.click("Назад")
        // Waiting for the header to go and the gear to return makes sure the next click hits the
        // main screen.
        Screens.waitFor("main screen") { !Screens.shows("ПРОТОКОЛ И DNS") && Screens.shows("⚙️") }
        Screens.click("⚙️")
        assertTrue(bold("Trojan-WS") && radioOn("AdGuard"))
        Screens.click("VLESS-WS")
        Screens.click("Google (8.8.8.8)")
        assertEquals("VLESS", prefs.getString("selected_protocol", null))
        assertEquals("Google", prefs.getString("selected_dns", null))
        // The system back dispatcher has to leave settings just as the Назад button does.
        activity.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor("main screen") { !Screens.shows("ПРОТОКОЛ И DNS") && Screens.shows("⚙️") }
    }

    @Test
    fun killSwitchAndStartOnBootAreStored() {
        openSettings()
        Screens.toggle("Kill Switch")
        assertTrue(prefs.getBoolean("kill_switch", false))
        // Toggling one switch must not write the other key.
        assertFalse(prefs.getBoolean("start_on_boot", false))
        Screens.toggle("Автоподключение при старте")
        assertTrue(prefs.getBoolean("start_on_boot", false))
        Screens.toggle("Kill Switch")
        // The read defaults to true, so false proves the value was written as false and is not
        // simply missing.
        assertFalse(prefs.getBoolean("kill_switch", true))
    }

    @Test
    fun splitTunnellingSavesTheAppsTickedInThePicker() {
        install("ru.sberbankmobile", "СберБанк")
        install("com.zeta.game", "Zeta")
        install("com.alpha.notes", "Alpha Notes")
        openSettings()
        // The picker row is shown only once split tunnelling is on.
        assertFalse(Screens.shows("Выбрать исключённые приложения"))
        Screens.toggle("Раздельное туннелирование")
        assertTrue(prefs.getBoolean("split_tunneling", false))
        // The number in parentheses is the count of excluded apps, 0 before anything is saved.
        Screens.click("Выбрать исключённые приложения (0)")
        Screens.waitForText("Zeta")
        // The bank group ticks the one installed bank package. With Zeta that makes two, which the
        // save button shows as (2).
        Screens.click("Банки РФ (1)")
        Screens.click("Zeta")
        Screens.click("Сохранить (2)")
        assertEquals(setOf("ru.sberbankmobile", "com.zeta.game"), prefs.getStringSet("excluded_apps", null))
        assertTrue(Screens.shows("Выбрать исключённые приложения (2)") && !Screens.shows("Сохранить"))
        Screens.click("Выбрать исключённые приложения (2)")
        Screens.waitForText("Zeta")
        Screens.click("СберБанк")
        Screens.click("Отмена")
        // Changing a tick and then cancelling leaves the stored set at its two packages.
        assertEquals(2, prefs.getStringSet("excluded_apps", null)!!.size)
    }

    @Test
    fun pickerListsBanksFirstThenByLabelAndFilters() {
        install("com.zeta.game", "Zeta")
        install("com.alpha.notes", "alpha notes")
        install("ru.sberbankmobile", "СберБанк")
        install("ru.rostel.app", "Госуслуги")
        install("com.example.settings", "Beta Settings", system = true)
        install("com.android.internal.display", "Internal", system = true)
        openSettings()
        Screens.toggle("Раздельное туннелирование")
        Screens.click("Выбрать исключённые приложения")
        Screens.waitForText("Zeta")
        // The expected order puts Госуслуги and СберБанк first, in label order, then the rest by
        // label with case ignored. So "alpha notes" comes before "Zeta", even though 'Z' sorts
        // before 'a' by code point.
        val shown = listOf("Госуслуги", "СберБанк", "alpha notes", "Zeta")
        // The filter keeps the known labels in the order they appear on screen. The two system
        // labels are in the filter so that their absence is checked too.
        assertEquals(shown, Screens.texts().filter { it in shown + "Beta Settings" + "Internal" })
        // The app's own package is not offered for exclusion.
        assertFalse(Screens.shows(app.packageName))
        Screens.toggle("Системные")
        // With system apps shown, Beta Settings appears, but the com.android.internal package
        // still does not.
        assertTrue(Screens.shows("Beta Settings") && !Screens.shows("Internal"))
        // The search ignores case: "ZET" finds "Zeta".
        Screens.type("ZET")
        assertEquals(listOf("Zeta"), Screens.texts().filter { it in shown + "Beta Settings" })
        // The search also matches package names: "ru.ros" finds Госуслуги through ru.rostel.app.
        Screens.type("ru.ros")
        assertEquals(listOf("Госуслуги"), Screens.texts().filter { it in shown + "Beta Settings" })
        Screens.click("Очистить")
        // Beta Settings stays after clearing because the system switch is still on, and it sorts
        // between "alpha notes" and "Zeta" by label.
        assertEquals(listOf("Госуслуги", "СберБанк", "alpha notes", "Beta Settings", "Zeta"), Screens.texts().filter { it in shown + "Beta Settings" })
    }

    @Test
    fun aboutRowsOpenTheirLinksAndTheSupportDialog() {
        openSettings()
        assertTrue(Screens.shows("1.0 (Build 2)"))
        Screens.click("Политика конфиденциальности")
        assertEquals("https://app.example/privacy", opened())
        Screens.click("Условия использования")
        assertEquals("https://app.example/terms", opened())
        Screens.click("Канал @SampleNewsChannel")
        assertEquals("https://t.me/ExampleChannel", opened())
        // The support row opens a dialog instead of starting an intent, and Закрыть must close it.
        Screens.click("Служба заботы и поддержки")
        Screens.waitForText("Служба поддержки")
        Screens.click("Закрыть")
        assertFalse(Screens.shows("Служба поддержки"))
    }
}
