// Stand-in, shrunk name: k_2 the JSON block (it sets the engine block).
package d3

import app.webview.ClientConfigBlock
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

class k_2(config: x2.h_2<*>, index: Int) : (Any?) -> Unit {
    init {
        config.engineConfig = ClientConfigBlock.ENGINE_CONFIG
    }

    override fun invoke(settings: Any?) {
        (settings as ContentNegotiationConfig).json(Json { ClientConfigBlock.JSON_CONFIG(this) })
    }
}
