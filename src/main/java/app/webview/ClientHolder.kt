package app.webview

import b3.c_2
import b3.f_2
import x2.e_2
import x2.h_2
import x4.a1_2
import x4.y_2

object ClientHolder {

    val client: e_2

    init {
        val config = h_2<f_2>()
        ClientConfigBlock.CLIENT_BUILDER.invoke(config)
        // engine defaults, then the engine block from the client config
        val engineConfig = f_2()
        // These 100000 defaults apply first; the block held in config.d runs after and may
        // overwrite them.
        engineConfig.a = 100000
        engineConfig.b = 100000
        (config.d as (f_2) -> Unit).invoke(engineConfig)
        val engine = c_2(engineConfig)
        val httpClient = e_2(engine, config)
        (httpClient.d.i(y_2.b)!! as a1_2).n { engine.close() }
        client = httpClient
    }

}
