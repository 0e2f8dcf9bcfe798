/*
 * Covers each way into an account on a Robolectric MainActivity: trial, email code, Telegram code,
 * a pasted subscription link, and deep links. Tests drive the Compose screen through Screens and
 * get codes and extra accounts from TestApi's control and API calls. Outcomes are checked through
 * a fresh ApiClient that reads the stored session. signedIn waits until the subscription is
 * cached, so no reply is left pending for a later test. Deep links ask in an AlertDialog first,
 * and answerLink answers it.
 */
package click.yourmom.vpn

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import click.yourmom.vpn.api.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter: each use builds a new ApiClient and reads the stored session afresh.
     */
    private val api get() = ApiClient(app)
    /**
     * A label used as the sign that the main screen is showing.
     */
    private val mainScreen = "Сменить сервер"

    @Before
    fun setUp() {
        TestApi.start()
        Screens.install()
    }

    private fun start(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { Screens.frames() }

    /** The main screen replaced the sign-in screen and the session is stored. */
    private fun signedIn() {
        Screens.waitForText(mainScreen)
        // The account load ends with the subscription fetch; no reply is then left for a later test.
        Screens.waitFor("the account to load") { api.getCachedSubscriptionRaw() != null }
        assertFalse(Screens.shows("По ссылке"))
        assertTrue(api.isAuthorized())
    }

    /** Answers the question a deep link asks: [button] applies the link or cancels it. */
    private fun answerLink(button: Int = DialogInterface.BUTTON_POSITIVE) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        Screens.frames()
    }

    /** A subscription made by hand at the stand-in (another device's trial): its token and link. */
    private fun otherAccount() = TestApi.call("/api/auth/trial", "{\"device_id\":\"${System.nanoTime()}\"}")
        .let { it["token"].asString to it["subscription_url"].asString }

    @Test
    fun trialSignsIn() {
        start()
        Screens.click("Создать триал-аккаунт")
        signedIn()
        // A trial's subscription URL has /sub/ in its path.
        assertTrue(api.getSavedSubscriptionUrl()!!.contains("/sub/"))
    }

    @Test
    fun emailCodeShowsErrorsThenSignsIn() {
        start()
        Screens.click("Email")
        // "mama" has no @, so it fails the email format check before any code is sent.
        Screens.type("mama")
        Screens.click("Войти")
        Screens.waitForText("Введите корректный email")
        Screens.type("mama@example.org")
        Screens.click("Войти")
        Screens.waitForText("Мы отправили 6-значный код на mama@example.org")
        // The server's control endpoint reveals the code it sent to this address.
        val code = TestApi.call("/control/email-code?email=mama@example.org")["code"].asString
        Screens.type("123")
        Screens.click("Войти")
        Screens.waitForText("Введите 6 цифр кода")
        // This is a wrong code that still has six digits, so the server rejects it rather than the
        // length check. The code plus one wraps at 1,000,000 and is zero-padded, so 999999 gives
        // 000000.
        Screens.type("%06d".format((code.toInt() + 1) % 1_000_000))
        Screens.click("Войти")
        Screens.waitForText("Неверный код")
        Screens.type(code)
        Screens.click("Войти")
        signedIn()
    }

    @Test
    fun telegramCodeIsRequestedCopiedOpenedAndPolledUntilConfirmed() {
        val activity = start()
        Screens.click("Telegram")
        Screens.waitForText("Скопировать код")
        // The code is shown as two groups of three digits, like "123 456", and the space is
        // removed to get the raw code.
        val code = Screens.texts().first { it.matches(Regex("\\d{3} \\d{3}")) }.replace(" ", "")
        Screens.click("Скопировать код")
        assertEquals(code, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertEquals("Код $code скопирован в буфер!", ShadowToast.getTextOfLatestToast())
        Screens.click("Открыть бота в Telegram")
        assertEquals("https://t.me/yourmom_vpn_bot?start=$code", shadowOf(activity).nextStartedActivity.dataString)
        val shown = System.currentTimeMillis()
        // Waits more than 4.5 s so that at least one poll has run while the code is still
        // unconfirmed.
        Screens.waitFor("a first poll, still unconfirmed") { System.currentTimeMillis() - shown > 4_500 }
        assertTrue(Screens.shows("Ожидаем подтверждение из бота"))
        // Confirms the code on the server; the app's next poll then signs in.
        TestApi.call("/control/telegram/confirm?code=$code", "")
        signedIn()
    }

    @Test
    fun subscriptionLinkBlankShowsErrorPastedLinkSignsIn() {
        val (token, link) = otherAccount()
        start()
        Screens.click("По ссылке")
        // Submitting with the field still blank must show the paste prompt.
        Screens.click("Войти")
        Screens.waitForText("Пожалуйста, вставьте ссылку на подписку")
        // The spaces around the link check that pasted text is trimmed, since the stored URL must
        // equal the link exactly.
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", " $link "))
        Screens.click("Вставить")
        Screens.click("Войти")
        signedIn()
        assertEquals(token to link, api.getSessionToken() to api.getSavedSubscriptionUrl())
    }

    @Test
    fun happLinkStoresSubscriptionThenYourmomLinkSignsIn() {
        val (_, happLink) = otherAccount()
        val (token, link) = otherAccount()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("happ://add/$happLink"))).setup()
        Screens.waitForText("Создать триал-аккаунт")
        // Nothing is stored until the link's question is answered.
        assertNull(api.getSavedSubscriptionUrl())
        answerLink()
        assertEquals(happLink, api.getSavedSubscriptionUrl())
        // A happ link only stores the subscription URL and does not sign in.
        assertFalse(api.isAuthorized())
        // newIntent delivers the second link to the running activity. The URL is encoded because
        // it carries its own scheme and path inside the query.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("yourmom://auth?token=$token&url=${Uri.encode(link)}")))
        // The yourmom link also waits for an answer before doing anything.
        assertFalse(api.isAuthorized())
        answerLink()
        signedIn()
        assertEquals(token to link, api.getSessionToken() to api.getSavedSubscriptionUrl())
    }

    @Test
    fun portalLinkSignsInOnStartAndACancelledLinkKeepsTheSession() {
        val (token, _) = otherAccount()
        val (otherToken, _) = otherAccount()
        // A portal link in the launching intent asks the same question on start.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/app?token=$token")))
        answerLink()
        signedIn()
        activity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("yourmom://auth?token=$otherToken")))
        answerLink(DialogInterface.BUTTON_NEGATIVE)
        // Cancelling the second link keeps the first account's token.
        assertEquals(token, api.getSessionToken())
    }
}
