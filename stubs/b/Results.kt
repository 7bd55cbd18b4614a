// Stand-in, shrunk names: b_2 an activity result (a code, b data), c_2 its callback.
package b

import android.content.Intent

class b_2(val a: Int, val b: Intent?)

interface c_2 {
    fun a(data: Any?)
}
