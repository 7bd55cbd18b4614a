// Stand-in for the push service: hands out a token made on this device, as a finished Task.
package push

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.UUID

object PushService {
    private val token = UUID.randomUUID().toString()

    fun getToken(listener: OnCompleteListener<String?>) = listener.onComplete(Task(token, null))
}
