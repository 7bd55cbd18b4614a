// Stand-in, shrunk names: l_2.e Ktor's Logging, h_2 its settings (c the logger, d the level's index).
package g3

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import x2.Plugin

object l_2 {
    val e: Plugin = { block -> install(Logging) { block(h_2(this)) } }
}

class h_2(private val config: LoggingConfig) {
    var c by config::logger
    var d: Int
        get() = config.level.ordinal
        set(index) {
            config.level = LogLevel.entries[index]
        }
}
