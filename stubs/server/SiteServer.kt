// Stand-in for the site's server: on this machine, it records each body posted to it, with its cookie.
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class SiteServer {
    val received = CopyOnWriteArrayList<String>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:" + http.address.port

    init {
        http.createContext("/") {
            received += it.requestBody.readBytes().decodeToString() + " cookie: " + it.requestHeaders.getFirst("Cookie")
            it.sendResponseHeaders(204, -1)
            it.close()
        }
        http.start()
    }
}
