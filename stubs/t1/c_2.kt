// Stand-in, shrunk name: the push service's task listener.
package t1

import com.google.android.gms.tasks.Task

interface c_2 {
    fun onComplete(pushToken: Task<String?>)
}
