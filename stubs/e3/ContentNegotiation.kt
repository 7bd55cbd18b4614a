// Stand-in, shrunk name: Ktor's ContentNegotiation.
package e3

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import x2.Plugin

object g_2 {
    val c: Plugin = { block -> install(ContentNegotiation) { block(this) } }
}
