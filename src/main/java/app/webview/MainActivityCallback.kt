/*
 * Routes results back to MainActivity. Kind 1 forwards a permission grant; kind 2 refreshes state
 * only when the Boolean is true; any other kind answers the pending file chooser. onComplete
 * handles the push-token task.
 */
package app.webview

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch
import pro.sanjagh.client.MainActivity

class MainActivityCallback(
    private val activity: MainActivity,
    private val kind: Int
) : OnCompleteListener<String?>, ActivityResultCallback<Any?> {
    override fun onActivityResult(data: Any?) {
        when (kind) {
            1 -> {
                val granted = data as Boolean
                activity.onPermissionResult(granted)
            }
            2 -> {
                val authorizationStatus = data as Boolean
                if (authorizationStatus)
                    activity.refreshState()
            }
            else -> activity.run {
                val result = data as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    // When the result Intent carries no data URI, currentPhotoUri is used instead.
                    val uri = result.data?.data ?: currentPhotoUri
                    filePathCallback?.onReceiveValue(arrayOf(uri))
                } else
                    filePathCallback?.onReceiveValue(null)

                // Cleared after each result so the chooser callback is answered once; a cancelled
                // pick still receives null.
                filePathCallback = null
            }
        }
    }

    override fun onComplete(task: Task<String?>) {
        if (!task.isSuccessful) Log.w("pushToken", "Fetching FCM registration token failed", task.exception)
        else {
            val token = task.result
            Log.d("pushToken", "FCM registration token received")
            // Launched in the activity's lifecycleScope, so sending is cancelled if the activity
            // is destroyed; a null token is passed as is.
            activity.lifecycleScope.launch { sendPushToken(token) }
        }
    }

}
