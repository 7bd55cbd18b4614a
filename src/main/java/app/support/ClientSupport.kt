/*
 * Sends the HTTP client's log lines to Logcat at debug level, and logs a page load's URL and
 * failure flag at info level.
 */
package app.support

import android.util.Log
import io.ktor.client.plugins.logging.Logger

class ClientSupport : Logger {
    override fun log(message: String) {
        Log.d("HttpClient", message)
    }

    companion object {
        fun onPageLoaded(url: String, failed: Boolean) = Log.i("ClientSupport", "page loaded: $url, failed: $failed")
    }
}
