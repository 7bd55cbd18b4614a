// Stand-in, shrunk names: h_2.b Ktor's DefaultRequest, f_2 its settings; k_2 the JSON block (it sets the engine block).
package d3

import app.webview.ClientConfigBlock
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.http.HeadersBuilder
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import x2.Plugin

object h_2 {
    val b: Plugin = { block -> install(DefaultRequest) { block(f_2(this)) } }
}

class f_2(builder: DefaultRequest.DefaultRequestBuilder) {
    val a = builder.headers

    fun HeadersBuilder.f(name: String, value: String) = append(name, value)
}

class k_2(config: x2.h_2<*>, index: Int) : (Any?) -> Unit {
    init {
        config.d = ClientConfigBlock.ENGINE_CONFIG
    }

    override fun invoke(settings: Any?) {
        (settings as ContentNegotiationConfig).json(Json { ClientConfigBlock.JSON_CONFIG(j5.g_2(this)) })
    }
}
