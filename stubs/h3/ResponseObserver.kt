// Stand-in, shrunk names: g_2.b Ktor's ResponseObserver, d_2 its settings (a the handler).
package h3

import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.client.statement.HttpResponse
import x2.Plugin

object g_2 {
    val b: Plugin = { block -> install(ResponseObserver) { block(d_2(this)) } }
}

class d_2(private val config: ResponseObserverConfig) {
    var a: suspend (HttpResponse) -> Unit = {}
        set(handler) {
            field = handler
            config.onResponse(handler)
        }
}
