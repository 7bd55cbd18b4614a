package app.webview

import io.ktor.client.engine.android.AndroidClientEngine
import io.ktor.client.engine.android.AndroidEngineConfig
import kotlinx.coroutines.Job
import x2.e_2
import x2.h_2

object ClientHolder {

    val client: e_2

    init {
        val config = h_2<AndroidEngineConfig>()
        ClientConfigBlock.CLIENT_BUILDER.invoke(config)
        // engine defaults, then the engine block from the client config
        val engineConfig = AndroidEngineConfig()
        // These 100000 defaults apply first; the block held in config.engineConfig runs after and may
        // overwrite them.
        engineConfig.connectTimeout = 100000
        engineConfig.socketTimeout = 100000
        (config.engineConfig as (AndroidEngineConfig) -> Unit).invoke(engineConfig)
        val engine = AndroidClientEngine(engineConfig)
        client = e_2(engine, config)
        client.coroutineContext[Job]!!.invokeOnCompletion { engine.close() }
    }

}
