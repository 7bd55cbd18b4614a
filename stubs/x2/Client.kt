// Stand-in, shrunk names: h_2 the client's settings (install, engineConfig), e_2 the client, over Ktor's HttpClient.
package x2

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin

class h_2<T> {
    var engineConfig: Any = { _: T -> }
    val plugins = mutableListOf<HttpClientConfig<*>.() -> Unit>()

    fun <C : Any, P : Any> install(plugin: HttpClientPlugin<C, P>, block: (Any?) -> Unit) {
        plugins += { install(plugin) { block(this) } }
    }
}

class e_2(engine: HttpClientEngine, config: h_2<*>) {
    val httpClient = HttpClient(engine) { config.plugins.forEach { it() } }
    val coroutineContext = httpClient.coroutineContext
}
