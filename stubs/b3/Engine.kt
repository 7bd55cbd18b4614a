// Stand-in, shrunk names: f_2 engine settings (a connect, b socket timeout, ms), c_2 Ktor's Android engine.
package b3

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.android.Android

class f_2 {
    var a = 0
    var b = 0
}

class c_2(settings: f_2) : HttpClientEngine by Android.create({
    connectTimeout = settings.a
    socketTimeout = settings.b
})
