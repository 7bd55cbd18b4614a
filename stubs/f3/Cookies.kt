// Stand-in, shrunk names: m_2.d Ktor's HttpCookies, g_2 its settings (b the storage).
package f3

import io.ktor.client.plugins.cookies.HttpCookies
import x2.Plugin

object m_2 {
    val d: Plugin = { block -> install(HttpCookies) { block(g_2(this)) } }
}

class g_2(config: HttpCookies.Config) {
    var b by config::storage
}
