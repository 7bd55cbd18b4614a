// Stand-in, shrunk names: h_2 the client's settings, e_2 the client, over Ktor's HttpClient.
package x2

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import x4.a1_2

typealias Plugin = HttpClientConfig<*>.(block: (Any?) -> Unit) -> Unit

class h_2<T> {
    var d: Any = { _: T -> }
    val plugins = mutableListOf<HttpClientConfig<*>.() -> Unit>()

    fun a(plugin: Plugin, block: (Any?) -> Unit) {
        plugins += { plugin(block) }
    }
}

class e_2(engine: HttpClientEngine, config: h_2<*>) {
    val httpClient = HttpClient(engine) { config.plugins.forEach { it() } }
    val d = a1_2(httpClient.coroutineContext)
}
