/*
 * Exercises the update check made on start. Each test gives the server's control endpoint a
 * version record, builds the activity, and reads and clicks the update dialog through Screens.
 * start() appends extra JSON fields after its defaults. When those fields carry "versionCode":1,
 * start() waits for the sign-in screen instead of the dialog. Tests then follow the download to
 * the installer intent, the 404 error, or the forced dialog that back cannot close.
 */
package click.yourmom.vpn

import android.content.Intent
import java.io.File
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
import org.robolectric.shadows.ShadowDialog

/** J19: the version check on start, the update dialog, the APK download and the installer. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The APK is served by the same server as the API, so /api is stripped from its base URL.
     * Building this field also starts the server, which is why setUp does not call
     * TestApi.start().
     */
    private val apk = TestApi.start().removeSuffix("/api") + "/apk/app-release.apk"

    @Before
    fun setUp() {
        Screens.install()
    }

    /** Serves version 2 (the manifest's is 1) with [fields] over it, starts the app and clicks [button] in the dialog. */
    private fun start(fields: String = "", button: String? = null) {
        TestApi.call("/control/version", """{"versionCode":2,"versionName":"1.1","forceUpdate":false,"apkUrl":"$apk"$fields}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With version 1 no dialog comes, so the sign-in screen's Триал label is awaited instead.
        Screens.waitForText(if (fields.contains("\"versionCode\":1")) "Триал" else "Доступно обновление")
        button?.let(Screens::click)
    }

    @Test
    fun newerVersionShowsVersionAndChangelogAndLaterCloses() {
        start(""","changelog":"Исправлен вход по ссылке"""")
        assertTrue(Screens.shows("Версия 1.1") && Screens.shows("Исправлен вход по ссылке"))
        Screens.click("Напомнить позже")
        Screens.waitFor("the dialog to close") { !Screens.shows("Доступно обновление") }
    }

    @Test
    fun sameVersionShowsNoDialog() {
        start(""","versionCode":1""")
        // waitFor throws if the dialog never shows within 1.5 s, so a failure here is the passing
        // outcome.
        assertTrue(runCatching { Screens.waitFor("no update dialog", 1_500) { Screens.shows("Доступно обновление") } }.isFailure)
    }

    @Test
    fun updateDownloadsAndOpensTheInstallerThroughTheFileProvider() {
        start(button = "Обновить в 1 клик")
        Screens.waitForText("Установить сейчас")
        Screens.click("Установить сейчас")
        // Each of the next two started activities must be the installer intent for the same
        // content URI.
        for (intent in listOf(shadowOf(app).nextStartedActivity, shadowOf(app).nextStartedActivity)) {
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("content://click.yourmom.vpn.fileprovider/updates/YourMomVPN_update.apk", intent.dataString)
            assertEquals("application/vnd.android.package-archive", intent.type)
            assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        }
        // The downloaded file must be the full 262144 bytes (256 KiB) served.
        assertEquals(262144L, File(app.cacheDir, "YourMomVPN_update.apk").length())
    }

    @Test
    fun forcedUpdateCannotBeDismissed() {
        start(""","forceUpdate":true""")
        assertFalse(Screens.shows("Напомнить позже") || Screens.shows("Закрыть"))
        // Back on a forced dialog must leave it on screen.
        ShadowDialog.getLatestDialog().onBackPressed()
        Screens.frames(500)
        assertTrue(Screens.shows("Доступно обновление"))
    }

    @Test
    fun failedDownloadShowsItsError() {
        start(""","apkUrl":"${apk.replace("app-release", "missing")}"""", "Обновить в 1 клик")
        Screens.waitForText("Ошибка скачивания: HTTP 404")
        // After the error the update button is still offered.
        assertTrue(Screens.shows("Обновить в 1 клик"))
    }
}
