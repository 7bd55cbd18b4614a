// Stand-in for androidx.activity's result types: an activity's result, and the callback that takes a result.
package androidx.activity.result

import android.content.Intent

class ActivityResult(val resultCode: Int, val data: Intent?)

interface ActivityResultCallback<O> {
    fun onActivityResult(data: O)
}
