/*
 * Applies one of several Ktor setup steps to the builder it is given, with index choosing the step
 * and the companion holding one instance per index. Index 6 configures the client: it installs
 * five plugins and passes the companion instances as their setup blocks, so each plugin's config
 * runs through this same invoke. Builders are cast unchecked, so pairing an index with the wrong
 * builder type throws ClassCastException.
 */
package app.webview

import app.storage.ClientStorage
import app.support.ClientSupport
import io.ktor.client.engine.android.AndroidEngineConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.http.ContentType
import kotlinx.serialization.json.JsonBuilder
import kotlin.jvm.internal.Lambda

class ClientConfigBlock(
    private val index: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(builder: Any?) {
        when (index) {
            0 -> (builder as JsonBuilder).run {
                encodeDefaults = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            1 -> (builder as AndroidEngineConfig).run {
                // Ktor takes these timeouts in milliseconds, so 6000 is six seconds.
                connectTimeout = 6000
                socketTimeout = 6000
            }
            2 -> (builder as LoggingConfig).run {
                logger = ClientSupport()
                // HEADERS logs request and response lines with their headers, but not bodies.
                level = LogLevel.HEADERS
            }
            3 -> (builder as ResponseObserverConfig).run {
                onResponse(ClientSuspendBlock(2, null))
            }
            4 -> (builder as DefaultRequest.DefaultRequestBuilder).run {
                headers.append("Content-Type", ContentType.Application.Json.toString())
            }
            5 -> (builder as HttpCookies.Config).run {
                storage = ClientStorage()
            }

            // client builder
            else -> (builder as x2.h_2<*>).run {
                // Any index outside 0 to 5 reaches this branch, not only 6.
                install(ContentNegotiation, d3.k_2(this, 1))
                install(Logging, LOGGING)
                install(ResponseObserver, RESPONSE_OBSERVER)
                install(DefaultRequest, CONTENT_TYPE_HEADER)
                install(HttpCookies, COOKIES)
            }
        }
    }

    companion object {
        val JSON_CONFIG = ClientConfigBlock(0)
        val ENGINE_CONFIG = ClientConfigBlock(1)
        val LOGGING = ClientConfigBlock(2)
        val RESPONSE_OBSERVER = ClientConfigBlock(3)
        val CONTENT_TYPE_HEADER = ClientConfigBlock(4)
        val COOKIES = ClientConfigBlock(5)
        val CLIENT_BUILDER = ClientConfigBlock(6)
    }
}
