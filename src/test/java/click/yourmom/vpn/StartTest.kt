/*
 * Checks what the application sets up when it starts and what a first launch shows. One test reads
 * the notification channel, the default uncaught-exception handler and go.Seq's context field,
 * then expects the sign-in screen. The other sets its own default handler, reruns onCreate, and
 * throws through the new handler to see the exception logged at error level and passed on.
 */
package click.yourmom.vpn

import android.app.NotificationManager
import android.util.Log
import app.ui.CrashHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestApi.start()
        Screens.install()
    }

    @Test
    fun appStartsWithChannelCrashHandlerAndSignInScreen() {
        assertTrue(app is YourMomApp)
        val channel = app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("yourmom_vpn_channel")
        assertEquals(listOf("VPN-подключение", "Состояние VPN-подключения", NotificationManager.IMPORTANCE_LOW, false),
            listOf(channel.name, channel.description, channel.importance, channel.canShowBadge()))
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        // The field is read by reflection; get(null) works because it is static.
        assertSame(app, go.Seq::class.java.getDeclaredField("context").apply { isAccessible = true }.get(null))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screens.waitForText("Создать триал-аккаунт")
        assertTrue(Screens.shows("Триал") && Screens.shows("По ссылке"))
    }

    @Test
    fun crashHandlerLogsAndHandsOnToPreviousHandler() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val handedOn = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        try {
            // Rerunning onCreate makes the app's handler wrap the one installed just above as its
            // previous handler.
            app.onCreate()
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertEquals(listOf(crash), handedOn)
            assertTrue(ShadowLog.getLogsForTag("CrashHandler").any { it.type == Log.ERROR && it.throwable === crash })
        } finally {
            // Restores the handler that was there before, so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
