package click.yourmom.vpn

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stubs.server.ApiStandIn

/** The API stand-in shared by the tests, with ApiClient pointed at it. */
object TestApi {
    private val server: ApiStandIn by lazy {
        ApiStandIn(0).also {
            it.start()
            System.setProperty("yourmom.api.base_url", it.baseUrl())
        }
    }
    private val http = OkHttpClient()

    fun start(): String = server.baseUrl()

    /** A call as a person or a test makes it by hand: GET without [body], else POST. */
    fun call(path: String, body: String? = null, token: String? = null): JsonObject {
        val request = Request.Builder().url(start().removeSuffix("/api") + path)
            .apply { if (body != null) post(body.toRequestBody()) }
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        http.newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }
}
