/*
 * Drives the account dialog, the paywall and the support dialog through the UI on Robolectric.
 * Each test first signs in against TestApi, then may change server-side state, then launches
 * MainActivity and waits for the shield button. Outgoing links are checked through the intents
 * Robolectric records. Each opened() call consumes one recorded intent, so link checks must run in
 * the order the clicks happen.
 */
package click.yourmom.vpn

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsIntent
import click.yourmom.vpn.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J16-J18: the account dialog, the paywall and the support dialog, from the main screen. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Getters, so every use reads the current Robolectric application and builds a new ApiClient
     * for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = ApiClient(app)

    @Before
    fun setUp() {
        // Runs before each test so every test starts against a running TestApi.
        TestApi.start()
        Screens.install()
    }

    /** Signs in through the stand-in (a trial, else an e-mail account with no subscription), runs [then] and starts the app. */
    private fun start(trial: Boolean, then: () -> Unit = {}): String {
        // The nanoTime suffix gives each test its own address, so accounts from earlier tests
        // cannot interfere.
        val email = "u${System.nanoTime()}@mail.example"
        runBlocking {
            if (trial) api.activateTrial()
            else api.sendEmailCode(email).also { api.verifyEmailCode(email, TestApi.call("/control/email-code?email=$email")["code"].asString) }
        }
        // Runs after sign-in but before the activity exists, so server-side changes such as an
        // expired subscription are already in place when the screen first loads.
        then()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The shield button appears only once the main screen has loaded.
        Screens.waitForText("🛡️")
        return email
    }

    /** The link the app last handed to Android. */
    private fun opened(): String? {
        // Waits for the click to produce a start, then consumes it with nextStartedActivity, so
        // the next call sees only the next link.
        Screens.waitFor("an activity start") { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity.dataString
    }

    @Test
    fun accountDialogTrialPromoLinksBindAndLogout() {
        // An e-mail sign-in with no subscription, which is why the dialog first shows the
        // no-subscription badge.
        val email = start(trial = false)
        Screens.click("🛡️")
        Screens.waitForText(email)
        assertTrue(Screens.shows("НЕТ ПОДПИСКИ"))
        Screens.click("Активировать бесплатный тест")
        Screens.waitForText("АКТИВНА")
        // Creates promo code SPRING worth 30 days on the server.
        TestApi.call("/control/promo?code=SPRING&days=30", "")
        Screens.click("Ввести промокод")
        // Leading and trailing spaces plus lower case, yet activation must succeed and show 30
        // days.
        Screens.type(" spring ")
        Screens.click("Активировать")
        Screens.waitForText("30 дн.")
        Screens.click("Скачать приложение (Happ)")
        assertEquals("https://app.example", opened())
        Screens.click("Телеграм")
        assertEquals("https://t.me/ExampleChannel", opened())
        // A trial on another device id gives a second account's subscription link, which is pasted
        // to bind that subscription.
        val link = TestApi.call("/api/auth/trial", """{"device_id":"other-$email"}""")["subscription_url"].asString
        Screens.type(link)
        Screens.click("Получить 3 дня VPN бесплатно")
        Screens.waitForText("Подписка успешно привязана!")
        Screens.click("Оплата")
        Screens.waitForText("ВЫБЕРИТЕ ПЕРИОД ПОДПИСКИ")
        // Logging out returns to the start screen and must clear the stored session token.
        Screens.click("Выйти из аккаунта")
        Screens.waitForText("Триал")
        assertNull(api.getSessionToken())
    }

    @Test
    fun promoCodeErrorsOnExpiredSubscription() {
        // Setting the subscription to 0 days before launch makes the dialog show it as expired.
        start(trial = true) { TestApi.call("/control/subscription?token=${api.getSessionToken()}&days=0", "") }
        Screens.click("🛡️")
        Screens.waitForText("ИСТЕКЛА")
        Screens.click("Ввести промокод")
        // The first submit is sent with an empty field to get the empty-code error; then an
        // unknown code gets the not-found error.
        Screens.click("Активировать")
        Screens.waitForText("Промокод не может быть пустым")
        Screens.type("NOPE")
        Screens.click("Активировать")
        Screens.waitForText("Промокод не найден или уже использован")
    }

    @Test
    fun paywallPaysByCryptoAndActivatesTrial() {
        start(trial = false)
        Screens.click("Тарифы от 109₽")
        // The paywall opens on the 990 ₽ plan; picking 3 months switches the button to 299 ₽.
        Screens.waitForText("Подключить — 990 ₽")
        Screens.click("3 месяца")
        Screens.click("Криптовалюта")
        Screens.click("Подключить — 299 ₽")
        Screens.waitFor("the payment page") { shadowOf(app).peekNextStartedActivity() != null }
        val page = shadowOf(app).nextStartedActivity
        // The session extra shows the payment page was opened as a Custom Tab rather than a plain
        // view intent.
        assertTrue(page.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        // TestApi.start() returns the API base URL, so removing "/api" gives the site root the
        // payment page lives under.
        assertTrue(page.dataString!!.startsWith(TestApi.start().removeSuffix("/api") + "/pay/page/"))
        assertEquals("Открываем страницу безопасной оплаты...", ShadowToast.getTextOfLatestToast())
        Screens.click("Активировать 3 дня бесплатно")
        Screens.waitForText("Пробный период 3 дня активирован!")
        Screens.waitForText("ТРИАЛ")
    }

    @Test
    fun paywallShowsRefusals() {
        start(trial = true)
        // A token the server does not know makes payment fail with the authorization message, and
        // no page is opened.
        api.setSessionToken("revoked")
        Screens.click("Тарифы от 109₽")
        Screens.click("Подключить")
        Screens.waitForText("Требуется авторизация")
        assertNull(shadowOf(app).nextStartedActivity)
        // This device already used its trial in start(), so a second activation is refused.
        Screens.click("Активировать 3 дня бесплатно")
        Screens.waitForText("Пробный период уже был активирован на этом устройстве")
    }

    @Test
    fun supportDialogLinksAndEmail() {
        start(trial = true)
        Screens.click("⚙️")
        Screens.click("Служба заботы и поддержки")
        Screens.click("Telegram напрямую")
        assertEquals("https://t.me/ExampleSupport", opened())
        Screens.click("Поддержка в боте")
        assertEquals("https://t.me/ExampleAppBot?start=support", opened())
        Screens.click("Наш Telegram-канал")
        assertEquals("https://t.me/ExampleChannel", opened())
        Screens.click("Ответ в течение суток")
        // The e-mail row opens a chooser that wraps a mailto intent, not the mail intent directly.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:support@app.example", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        Screens.click("Скопировать email")
        // Copying must put exactly the address on the system clipboard.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("support@app.example", clip.getItemAt(0).text.toString())
    }
}
