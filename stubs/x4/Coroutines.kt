// Stand-in, shrunk names: y_2.b the Job key; a1_2 a coroutine context, or one of its elements.
package x4

import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

object y_2 {
    val b = Job
}

class a1_2(private val context: CoroutineContext) {
    fun i(key: CoroutineContext.Key<*>) = context[key]?.let { a1_2(it) }

    fun n(handler: (Throwable?) -> Unit) = (context as Job).invokeOnCompletion(handler)
}
