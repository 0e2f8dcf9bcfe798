/*
 * Wraps the VPN service's HTTP API and keeps the app's session state in one private
 * SharedPreferences file. Each suspending method builds an OkHttp request against BASE_URL or a
 * URL the caller passes in, runs it blocking on Dispatchers.IO, parses the reply with Gson and
 * hands back a Result, a nullable value or an empty list. These methods catch their exceptions
 * rather than throwing them. The trial, Telegram poll, email verify and sub-link calls store the
 * returned session token, and all but email verify also store the subscription URL. Trial,
 * payment, promo and getAuthMe read that token back to send a Bearer header, so one of the auth
 * flows normally runs before them.
 */
package click.yourmom.vpn.api

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * All persistent state lives in the named preferences file rather than in fields, so separate
 * instances built from the same Context see the same token, device id and caches. cachedTariffs is
 * the one exception and is held per instance.
 */
class ApiClient(private val context: Context) {

    /**
     * Every write goes through apply(), which updates the in-memory copy at once and saves to disk
     * in the background, so a get straight after a set already sees the new value.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * One client serves every call, the APK download included. The 30-second read timeout counts
     * time between reads rather than the whole transfer, so a long download is not cut off while
     * data keeps arriving.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * BASE_URL is a computed getter, so it is re-read on every request and a changed property
     * takes effect on the next call. Paths are appended as "$BASE_URL/servers" and the like, so
     * the value should carry no trailing slash.
     */
    companion object {
        // The system property yourmom.api.base_url points the client at another server
        val BASE_URL: String
            get() = System.getProperty("yourmom.api.base_url") ?: "https://vpn-service.example/api"
        private const val PREFS_NAME = "yourmom_prefs"
        private const val KEY_TOKEN = "session_token"
        private const val KEY_SUB_URL = "subscription_url"
        // Holds the decoded subscription text written by fetchSubscriptionContent. logout clears
        // it together with the token and the subscription URL.
        private const val KEY_SUB_RAW_CACHE = "subscription_raw_cache"
        // The selected server code is not touched by logout, so the user's choice survives signing
        // out.
        private const val KEY_SELECTED_SERVER = "selected_server_code"
        // logout never removes the device id either, so a later trial request from the same
        // install sends the same id.
        private const val KEY_DEVICE_ID = "device_id"
    }

    // ============ DEVICE ID ============

    fun getDeviceId(): String {
        // The id is created lazily on first use and persisted, so every later call returns the
        // same UUID until the app's data is cleared.
        var id = prefs.getString(KEY_DEVICE_ID, null)
        if (id == null) {
            id = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_DEVICE_ID, id).apply()
        }
        return id
    }

    // ============ AUTH ============

    fun getSessionToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun setSessionToken(token: String?) {
        // Passing null to putString is treated by SharedPreferences as removing the key, so
        // setSessionToken(null) signs out the token alone.
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun getSavedSubscriptionUrl(): String? = prefs.getString(KEY_SUB_URL, null)

    fun setSavedSubscriptionUrl(url: String?) {
        prefs.edit().putString(KEY_SUB_URL, url).apply()
    }

    /**
     * Only checks that a non-blank token is stored locally. Whether the server still accepts it is
     * learned through getAuthMe.
     */
    fun isAuthorized(): Boolean = !getSessionToken().isNullOrBlank()

    /**
     * Only the three session-related keys are removed. The device id and the selected server stay.
     */
    fun logout() {
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_SUB_URL)
            .remove(KEY_SUB_RAW_CACHE)
            .apply()
    }

    // ============ SERVERS ============

    suspend fun getServers(): List<ServerItem> = withContext(Dispatchers.IO) {
        // Any failure, whether a non-2xx status, a missing body, a network error or bad JSON, ends
        // in an empty list. Callers therefore cannot tell "no servers" apart from "request
        // failed".
        try {
            val request = Request.Builder()
                .url("$BASE_URL/servers")
                .build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val body = response.body?.string() ?: return@withContext emptyList()
                val result = gson.fromJson(body, ServersResponse::class.java)
                return@withContext result.servers
            }
            response.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext emptyList()
    }

    // ============ TARIFFS CACHE ============

    var cachedTariffs: List<TariffItem> = emptyList()

    // ============ AUTH METHODS (email, telegram, sub-link) ============

    suspend fun activateTrial(): Result<TrialResponse> = withContext(Dispatchers.IO) {
        // Sends this install's device id and adds a Bearer header when some token is already
        // stored, so an existing session can be tied to the trial.
        try {
            val token = getSessionToken()
            val deviceId = getDeviceId()
            val body = gson.toJson(mapOf("device_id" to deviceId))
            val request = Request.Builder()
                .url("$BASE_URL/auth/trial")
                .post(body.toRequestBody("application/json".toMediaType()))
                .apply {
                    if (token != null) {
                        header("Authorization", "Bearer $token")
                    }
                }
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            // The HTTP status is not checked here; the outcome rests only on the JSON "status"
            // field. An empty body makes Gson return null, the property access then throws, and
            // the catch turns that into a failure.
            val result = gson.fromJson(responseBody, TrialResponse::class.java)

            if (result.status == "ok") {
                // The token and the URL are each saved only when non-blank, so an "ok" reply that
                // lacks one of them keeps the previously stored value.
                if (!result.token.isNullOrBlank()) setSessionToken(result.token)
                result.subscription_url?.let { if (it.isNotBlank()) setSavedSubscriptionUrl(it) }
                Result.success(result)
            } else Result.failure(Exception(result.message ?: "Не удалось активировать триал"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Posts an empty JSON object and hands the server's reply to the caller unchanged. Nothing is
     * stored here; the code from this reply is what pollTelegramAuth later sends.
     */
    suspend fun requestTelegramAuth(): Result<TelegramAuthRequestResponse> = withContext(Dispatchers.IO) {
        try {
            val body = "{}"
            val request = Request.Builder()
                .url("$BASE_URL/auth/telegram/request")
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            val result = gson.fromJson(responseBody, TelegramAuthRequestResponse::class.java)

            if (result.status == "ok") Result.success(result)
            else Result.failure(Exception(result.message ?: "Не удалось создать запрос Telegram"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun pollTelegramAuth(code: String): Result<TelegramAuthPollResponse> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url("$BASE_URL/auth/telegram/poll?code=$code")
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            val result = gson.fromJson(responseBody, TelegramAuthPollResponse::class.java)

            // There are three outcomes. "ok" with a token stores the session and succeeds.
            // "pending" fails with the exact message "PENDING", which a caller can match to keep
            // polling. Anything else fails with the server message or a default, and that includes
            // "ok" without a token.
            if (result.status == "ok" && !result.token.isNullOrBlank()) {
                setSessionToken(result.token)
                result.subscription_url?.let { if (it.isNotBlank()) setSavedSubscriptionUrl(it) }
                Result.success(result)
            } else if (result.status == "pending") Result.failure(Exception("PENDING"))
            else Result.failure(Exception(result.message ?: "Срок действия кода истёк"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun sendEmailCode(email: String): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val body = gson.toJson(mapOf("email" to email))
            val request = Request.Builder()
                .url("$BASE_URL/auth/email/send-code")
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()

            val response = client.newCall(request).execute()
            // Closing releases only the body, so isSuccessful still reads the status afterwards.
            // Any 2xx counts as sent and the body content is ignored.
            response.close()
            if (response.isSuccessful) Result.success(true)
            else Result.failure(Exception("Не удалось отправить код"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun verifyEmailCode(email: String, code: String): Result<EmailVerifyResponse> = withContext(Dispatchers.IO) {
        try {
            val body = gson.toJson(mapOf("email" to email, "code" to code))
            val request = Request.Builder()
                .url("$BASE_URL/auth/email/verify-code")
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            val result = gson.fromJson(responseBody, EmailVerifyResponse::class.java)

            // Unlike the other login paths, this one saves only the token and never a subscription
            // URL.
            if (result.status == "ok" && !result.token.isNullOrBlank()) {
                setSessionToken(result.token)
                Result.success(result)
            } else Result.failure(Exception(result.message ?: "Неверный код"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun authBySubLink(subscriptionUrl: String): Result<SubLinkAuthResponse> = withContext(Dispatchers.IO) {
        try {
            val body = gson.toJson(mapOf("subscription_url" to subscriptionUrl))
            val request = Request.Builder()
                .url("$BASE_URL/auth/sub-link")
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            val result = gson.fromJson(responseBody, SubLinkAuthResponse::class.java)

            // Success needs both status "ok" and a non-blank token. On success the subscription
            // URL the server returns is saved when non-blank, and it may differ from the one
            // submitted.
            if (result.status == "ok" && !result.token.isNullOrBlank()) {
                setSessionToken(result.token)
                result.subscription_url?.let { if (it.isNotBlank()) setSavedSubscriptionUrl(it) }
                Result.success(result)
            } else {
                Result.failure(Exception(result.message ?: "Подписка по указанной ссылке не найдена"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ============ TARIFFS ============

    suspend fun getTariffs(): Result<List<TariffItem>> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url("$BASE_URL/tariffs")
                .build()
            val response = client.newCall(request).execute()
            // response.code is still readable after close, so the failure message carries the real
            // status, for example "HTTP 503".
            if (!response.isSuccessful) {
                response.close()
                return@withContext Result.failure(Exception("HTTP ${response.code}"))
            }
            val body = response.body?.string() ?: ""
            val obj = gson.fromJson(body, JsonObject::class.java)
            // The reply must contain a top-level "tariffs" object of objects. If it is missing or
            // shaped differently, the asJsonObject call throws and getTariffs returns a failure.
            val tariffsObj = obj.get("tariffs").asJsonObject
            val list = mutableListOf<TariffItem>()
            var idx = 1
            // Ids start at 1 and are given in key iteration order before sorting, so after the
            // sort the ids need not be ascending.
            for (key in tariffsObj.keySet()) {
                val t = tariffsObj.get(key).asJsonObject
                val days = t.get("days")?.asInt ?: 30
                // Days fall into buckets, for example 365 → 12, 200 → 6, 120 → 3 and 60 → 1. A
                // missing "days" field defaults to 30 and so lands in the 1-month bucket.
                val months = when {
                    days >= 360 -> 12
                    days >= 180 -> 6
                    days >= 90 -> 3
                    else -> 1
                }
                val name = t.get("name")?.asString ?: "$months мес."
                // A missing "price_rub" falls back to the fixed default.
                val priceRub = t.get("price_rub")?.asInt ?: 109
                val badge = t.get("badge")?.asString
                // Every tariff in the 12-month bucket is flagged popular, so more than one tariff
                // can carry the flag.
                val isPopular = months == 12
                list.add(
                    TariffItem(
                        id = idx++,
                        name = name,
                        months = months,
                        price = priceRub,
                        badge = badge,
                        isPopular = isPopular,
                        key = key
                    )
                )
            }
            // sortBy is stable, so tariffs in the same month bucket keep their iteration order.
            list.sortBy { it.months }
            // The cache is replaced only on a fully parsed success. Any failure leaves the
            // previous list in place.
            cachedTariffs = list
            Result.success(list)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ============ PAYMENT ============

    suspend fun createPayment(tariffId: Int, method: String): Result<PaymentResponse> = withContext(Dispatchers.IO) {
        try {
            // The numeric id is mapped onto a fixed key, not looked up in cachedTariffs. For
            // example 3 → "6_months", and any unknown id such as 0 or 5 falls back to "1_month".
            val tariffKey = when (tariffId) {
                1 -> "1_month"
                2 -> "3_months"
                3 -> "6_months"
                4 -> "12_months"
                else -> "1_month"
            }
            // Only the exact string "crypto" selects crypto payment. Every other value, including
            // an empty string, becomes "rollypay_sbp".
            val paymentMethod = when (method) {
                "crypto" -> "crypto"
                else -> "rollypay_sbp"
            }

            // The token also goes in the body, as an empty string when none is stored. The
            // Authorization header further down is added only for a non-blank token.
            val token = getSessionToken() ?: ""
            val body = gson.toJson(mapOf(
                "tariff_key" to tariffKey,
                "payment_method" to paymentMethod,
                "token" to token
            ))

            val request = Request.Builder()
                .url("$BASE_URL/pay/create")
                .post(body.toRequestBody("application/json".toMediaType()))
                .apply {
                    val authToken = getSessionToken()
                    if (authToken != null && authToken.isNotBlank()) {
                        header("Authorization", "Bearer $authToken")
                    }
                }
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            val jsonObj = gson.fromJson(responseBody, JsonObject::class.java)
            // As in the other JSON calls, success is decided by the body's "status" field, not by
            // the HTTP code.
            val status = jsonObj.get("status")?.asString

            if (status == "ok") {
                // On success, pay_url and order_id may still be null when the server leaves them
                // out, so callers should check them.
                val paymentUrl = jsonObj.get("pay_url")?.asString
                val orderId = jsonObj.get("order_id")?.asString

                Result.success(
                    PaymentResponse(
                        status = "ok",
                        orderId = orderId,
                        paymentUrl = paymentUrl
                    )
                )
            } else {
                val msg = jsonObj.get("message")?.asString ?: "Не удалось создать счёт"
                Result.failure(Exception(msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ============ PROMO CODE ============

    suspend fun activatePromo(code: String): Result<PromoActivateResponse> = withContext(Dispatchers.IO) {
        // Same shape as activateTrial: an optional Bearer header, then success only when the JSON
        // status is "ok".
        try {
            val token = getSessionToken()
            val body = gson.toJson(mapOf("code" to code))
            val request = Request.Builder()
                .url("$BASE_URL/promo/activate")
                .post(body.toRequestBody("application/json".toMediaType()))
                .apply {
                    if (token != null) {
                        header("Authorization", "Bearer $token")
                    }
                }
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            val result = gson.fromJson(responseBody, PromoActivateResponse::class.java)

            if (result.status == "ok") Result.success(result)
            else Result.failure(Exception(result.message ?: "Не удалось активировать промокод"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun confirmPromo(parameter: String): Result<PromoConfirmResponse> = withContext(Dispatchers.IO) {
        try {
            val token = getSessionToken()
            val body = gson.toJson(mapOf("parameter" to parameter))
            val request = Request.Builder()
                .url("$BASE_URL/promo/confirm")
                .post(body.toRequestBody("application/json".toMediaType()))
                .apply {
                    if (token != null) {
                        header("Authorization", "Bearer $token")
                    }
                }
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""
            // The reply is returned as a success whenever it parses, whatever its status field
            // says, so the caller must read the status itself.
            Result.success(gson.fromJson(responseBody, PromoConfirmResponse::class.java))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ============ APP VERSION ============

    suspend fun checkAppVersion(): Result<AppVersionInfo?> = withContext(Dispatchers.IO) {
        // This method never yields a failure. A non-2xx status, a missing body or an exception all
        // come back as success(null), so null means "no version info".
        try {
            val request = Request.Builder()
                .url("$BASE_URL/version")
                .build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val json = response.body?.string() ?: return@withContext Result.success(null)
                Result.success(gson.fromJson(json, AppVersionInfo::class.java))
            } else {
                response.close()
                Result.success(null)
            }
        } catch (e: Exception) {
            Result.success(null)
        }
    }

    // ============ SUBSCRIPTION ============

    suspend fun fetchSubscriptionContent(url: String): String? = withContext(Dispatchers.IO) {
        try {
            // The URL is used exactly as given, not built from BASE_URL, and the request carries a
            // fixed User-Agent in place of OkHttp's default.
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "v2rayNG/1.8.28 (Android; Sample Client)")
                .build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val raw = response.body?.string() ?: return@withContext null

                // Если это base64 — decode
                val decoded = try {
                    val cleaned = raw.trim()
                    // Text that already starts with one of these scheme prefixes is kept as plain
                    // config text. Anything else is Base64-decoded with DEFAULT flags, and if
                    // decoding throws, the untrimmed raw text is returned instead.
                    if (cleaned.startsWith("vless://") || cleaned.startsWith("trojan://") || cleaned.startsWith("ss://")) {
                        cleaned // уже прямой конфиг
                    } else {
                        // String(ByteArray) uses the platform default charset, which on Android is
                        // UTF-8.
                        String(android.util.Base64.decode(cleaned, android.util.Base64.DEFAULT))
                    }
                } catch (e: Exception) {
                    raw
                }

                // Кешируем сырой контент
                if (decoded.isNotBlank()) {
                    setCachedSubscriptionRaw(decoded)
                }

                return@withContext decoded
            }
            response.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext null
    }

    fun getCachedSubscriptionRaw(): String? = prefs.getString(KEY_SUB_RAW_CACHE, null)

    fun setCachedSubscriptionRaw(raw: String?) {
        prefs.edit().putString(KEY_SUB_RAW_CACHE, raw).apply()
    }

    // ============ AUTH CHECK ============

    suspend fun getAuthMe(): AuthMeResponse? = withContext(Dispatchers.IO) {
        // With no stored token this returns null without any network call. A network error, a
        // non-2xx reply or a non-"ok" status also give null, so null alone does not mean the
        // session is invalid.
        val token = getSessionToken() ?: return@withContext null
        try {
            val request = Request.Builder()
                .url("$BASE_URL/auth/me")
                .header("Authorization", "Bearer $token")
                .build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val body = response.body ?: return@withContext null
                val responseBody = body.string()
                val result = gson.fromJson(responseBody, AuthMeResponse::class.java)
                if (result.status == "ok") {
                    // A valid session refreshes the saved subscription URL whenever the server
                    // reports a non-blank one.
                    result.subscription?.subscription_url?.let { url ->
                        if (url.isNotBlank()) setSavedSubscriptionUrl(url)
                    }
                    return@withContext result
                }
            }
            response.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext null
    }

    // ============ DOWNLOAD APK ============

    /**
     * Скачивает APK-файл по URL в указанный файл.
     * Возвращает Result с файлом или с ошибкой.
     * @param apkUrl — полный URL для скачивания APK
     * @param destinationFile — файл куда сохранить
     * @param onProgress — callback (0..100, downloadedBytes, totalBytes)
     */
    suspend fun downloadApk(
        apkUrl: String,
        destinationFile: java.io.File,
        onProgress: (Int, Long, Long) -> Unit
    ): Result<java.io.File> = withContext(Dispatchers.IO) {
        try {
            // Удаляем старый файл если есть
            if (destinationFile.exists()) destinationFile.delete()
            // Creates any missing parent directories so that opening the output stream does not
            // fail on a fresh cache path.
            destinationFile.parentFile?.mkdirs()

            val request = Request.Builder()
                .url(apkUrl)
                .build()
            val response = client.newCall(request).execute()

            if (!response.isSuccessful) {
                response.close()
                return@withContext Result.failure(Exception("HTTP ${response.code}"))
            }

            val body = response.body ?: return@withContext Result.failure(Exception("Пустой ответ сервера"))
            // contentLength() is -1 when the server sends no length. In that case the check below
            // skips every progress callback for the whole download.
            val totalBytes = body.contentLength()
            var downloadedBytes: Long = 0

            // use closes both streams even when a read or write throws. Bytes written before the
            // error stay in destinationFile.
            body.byteStream().use { input ->
                destinationFile.outputStream().use { output ->
                    val buffer = ByteArray(32768)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        downloadedBytes += bytesRead
                        if (totalBytes > 0) {
                            // Multiplying before dividing keeps integer precision, for example
                            // 16384 of 65536 bytes → 25. The callback runs on the IO dispatcher,
                            // so UI updates must be moved to the main thread by the caller.
                            val percent = (downloadedBytes * 100 / totalBytes).toInt()
                            onProgress(percent, downloadedBytes, totalBytes)
                        }
                    }
                    output.flush()
                }
            }

            Result.success(destinationFile)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ============ SELECTED SERVER ============

    fun getSelectedServerCode(): String = prefs.getString(KEY_SELECTED_SERVER, "auto") ?: "auto"
    /**
     * The matching getter returns "auto" when nothing is stored. The value written here is not
     * checked against the codes from getServers.
     */
    fun setSelectedServerCode(value: String) {
        prefs.edit().putString(KEY_SELECTED_SERVER, value).apply()
    }
}
