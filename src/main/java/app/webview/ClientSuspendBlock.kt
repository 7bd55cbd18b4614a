/*
 * A suspend callback over one value; only when built with index 2 does it cast the value to
 * HttpResponse and log its status.
 */
package app.webview

import android.util.Log
import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.Continuation

class ClientSuspendBlock(private val index: Int, completion: Continuation<Unit>?) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        // 2: the response observer
        if (index == 2) Log.i("HttpClient", "response status: " + (value as HttpResponse).status)
    }
}
