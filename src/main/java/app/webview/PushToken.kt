package app.webview

import android.util.Log
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.io.IOException

/** Posts the token to the site's server, or to the one that the setting app.server names. */
suspend fun sendPushToken(token: String?) {
    val server = System.getProperty("app.server", "https://app-host.example")
    try {
        ClientHolder.client.httpClient.post("$server/push-token") { setBody(mapOf("token" to token)) }
    } catch (e: IOException) {
        Log.w("pushToken", "Sending the token failed", e)
    }
}
