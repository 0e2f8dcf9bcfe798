/*
 * Calls each ApiClient request family against TestApi and checks what it returns and what it
 * stores on the device. A fresh ApiClient is built before each test. Server state is adjusted
 * through TestApi control endpoints between calls. Suspend calls are run synchronously through
 * call, and failures are read from the Result objects they return.
 */
package click.yourmom.vpn

import androidx.core.content.pm.PackageInfoCompat
import click.yourmom.vpn.api.ApiClient
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** ApiClient's calls against the API stand-in, one test per call family. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var api: ApiClient

    @Before
    fun setUp() {
        TestApi.start()
        api = ApiClient(app)
    }

    /**
     * Runs a suspend ApiClient block on the test thread and returns its value, usually a Result.
     */
    private fun <T> call(block: suspend ApiClient.() -> T): T = runBlocking { api.block() }

    /**
     * Reads the code the server issued for this address from a control endpoint, just as a user
     * would read it from their mail.
     */
    private fun emailCode(email: String): String = TestApi.call("/control/email-code?email=$email")["code"].asString

    @Test
    fun trialStoresSessionOncePerDevice() {
        // Activating a trial must save both the session token and the subscription URL.
        val trial = call { activateTrial() }.getOrThrow()
        assertEquals(trial.token, api.getSessionToken())
        assertEquals(trial.subscription_url, api.getSavedSubscriptionUrl())
        // A second activation on the same device fails with the server's message.
        assertEquals("Пробный период уже был активирован на этом устройстве", call { activateTrial() }.exceptionOrNull()?.message)
    }

    @Test
    fun emailCodeSignsInOnlyWithTheRightCode() {
        // An address without "@" is refused.
        assertTrue(call { sendEmailCode("no-address") }.isFailure)
        assertTrue(call { sendEmailCode("user@mail.test") }.getOrThrow())
        val code = emailCode("user@mail.test")
        // Picks a code that surely differs from the issued one: "111111" if the real code is
        // "000000", else "000000".
        assertEquals("Неверный код", call { verifyEmailCode("user@mail.test", if (code == "000000") "111111" else "000000") }.exceptionOrNull()?.message)
        // A wrong code must not leave a session behind.
        assertFalse(api.isAuthorized())
        assertEquals(call { verifyEmailCode("user@mail.test", code) }.getOrThrow().token, api.getSessionToken())
    }

    @Test
    fun telegramPollIsPendingUntilTheBotConfirms() {
        // code is nullable in the response, hence the non-null assertion.
        val code = call { requestTelegramAuth() }.getOrThrow().code!!
        // Before the bot confirms, polling fails with the message "PENDING".
        assertEquals("PENDING", call { pollTelegramAuth(code) }.exceptionOrNull()?.message)
        TestApi.call("/control/telegram/confirm?code=$code", "")
        val session = call { pollTelegramAuth(code) }.getOrThrow()
        assertEquals(session.token, api.getSessionToken())
        assertEquals(session.subscription_url, api.getSavedSubscriptionUrl())
    }

    @Test
    fun subLinkFindsItsAccountOnly() {
        val trial = call { activateTrial() }.getOrThrow()
        // Logging out first shows that the sub link alone restores the session.
        api.logout()
        // The link is passed with surrounding spaces and must still find the trial's account.
        assertEquals(trial.token, call { authBySubLink(" ${trial.subscription_url} ") }.getOrThrow().token)
        assertEquals(trial.token, api.getSessionToken())
        // A link path the server does not know gives the not-found message.
        val missing = call { authBySubLink(TestApi.start() + "/sub/none") }
        assertEquals("Подписка по указанной ссылке не найдена", missing.exceptionOrNull()?.message)
    }

    @Test
    fun authMeWithAndWithoutSubscription() {
        // With no session, getAuthMe returns null rather than failing.
        assertNull(call { getAuthMe() })
        call { sendEmailCode("me@mail.test") }
        call { verifyEmailCode("me@mail.test", emailCode("me@mail.test")) }.getOrThrow()
        val none = call { getAuthMe() }!!
        // Signed in by e-mail without a subscription: the e-mail is set and hasSubscription is
        // false.
        assertEquals("me@mail.test" to false, none.user?.email to none.hasSubscription)
        TestApi.call("/control/subscription?token=${api.getSessionToken()}&days=30", "")
        val paid = call { getAuthMe() }!!
        // After 30 paid days are granted: subscribed, not a trial, 30 days left, and the URL saved
        // locally.
        assertEquals(listOf(true, false, 30), listOf(paid.hasSubscription, paid.isTrial, paid.daysLeft))
        assertEquals(paid.subscription?.subscription_url, api.getSavedSubscriptionUrl())
    }

    @Test
    fun serversListed() {
        // The server order is kept, with "auto" first.
        assertEquals(listOf("auto", "de", "se", "fi", "pl", "ch"), call { getServers() }.map { it.code })
    }

    @Test
    fun tariffsParsedSortedAndCached() {
        val tariffs = call { getTariffs() }.getOrThrow()
        // Tariffs come back sorted by months, with prices in the same order.
        assertEquals(listOf(1, 3, 6, 12), tariffs.map { it.months })
        assertEquals(listOf(109, 299, 549, 990), tariffs.map { it.price })
        assertEquals(listOf("12_months"), tariffs.filter { it.isPopular }.map { it.key })
        // The parsed list is also kept in cachedTariffs.
        assertEquals(tariffs, api.cachedTariffs)
    }

    @Test
    fun paymentNeedsASession() {
        // Without a session the request fails with the authorization message before a payment
        // exists.
        assertEquals("Требуется авторизация", call { createPayment(1, "sbp") }.exceptionOrNull()?.message)
        call { activateTrial() }.getOrThrow()
        val payment = call { createPayment(4, "crypto") }.getOrThrow()
        // The payment URL is the site root plus "/pay/page/" plus the order id.
        assertEquals(TestApi.start().removeSuffix("/api") + "/pay/page/" + payment.orderId, payment.paymentUrl)
    }

    @Test
    fun versionNewerOrNone() {
        val installed = PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
        // For both the installed version code and the next one, the reported code must come back
        // unchanged.
        for (code in listOf(installed, installed + 1)) {
            TestApi.call("/control/version", """{"versionCode": $code}""")
            assertEquals(code, call { checkAppVersion() }.getOrThrow()!!.versionCode.toLong())
        }
    }

    @Test
    fun subscriptionDecodedCachedAndClearedOnLogout() {
        call { activateTrial() }.getOrThrow()
        // Blank lines are dropped before counting the decoded entries.
        val lines = call { fetchSubscriptionContent(api.getSavedSubscriptionUrl()!!) }!!.lines().filter { it.isNotBlank() }
        assertEquals(12, lines.size)
        assertTrue(lines[0].startsWith("vless://") && lines[1].startsWith("trojan://"))
        assertEquals(lines, api.getCachedSubscriptionRaw()!!.lines().filter { it.isNotBlank() })
        api.logout()
        assertFalse(api.isAuthorized())
        // The elvis operator makes this check that both the saved URL and the cached content are
        // null after logout.
        assertNull(api.getSavedSubscriptionUrl() ?: api.getCachedSubscriptionRaw())
    }

    @Test
    fun apkDownloadReportsProgress() {
        val url = TestApi.start().removeSuffix("/api") + "/apk/app-release.apk"
        val progress = mutableListOf<Int>()
        // The callback's first argument is the percentage; each value is recorded.
        val file = call { downloadApk(url, File(app.cacheDir, "update.apk")) { p, _, _ -> progress.add(p) } }.getOrThrow()
        // 262144 bytes is 256 KiB, the full file.
        assertEquals(262144L, file.length())
        // There must be more than one report, ending at 100 and never going down.
        assertTrue(progress.size > 1 && progress.last() == 100 && progress == progress.sorted())
        // A missing file fails with the HTTP status as the message.
        assertEquals("HTTP 404", call { downloadApk("$url.missing", file) { _, _, _ -> } }.exceptionOrNull()?.message)
    }
}
