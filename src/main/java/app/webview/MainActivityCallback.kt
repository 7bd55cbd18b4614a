package app.webview

import android.util.Log
import androidx.lifecycle.lifecycleScope
import b.b_2
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch
import pro.sanjagh.client.MainActivity

class MainActivityCallback(
    private val activity: MainActivity,
    private val kind: Int
) : t1.c_2, b.c_2 {
    /**
     * kind decides what data must be; a mismatched type throws ClassCastException.
     */
    override fun a(data: Any?) {
        when (kind) {
            1 -> {
                val granted = data as Boolean
                if (granted) activity.onPermissionResult(true) else activity.onPermissionResult(false)
            }
            2 -> {
                val authorizationStatus = data as Boolean
                // A false status does nothing.
                if (authorizationStatus)
                    activity.refreshState()
            }
            else -> activity.run {
                val result = data as b_2
                if (result.a == RESULT_OK) {
                    // With no returned data URI, currentPhotoUri is reported instead.
                    val uri = result.b?.data ?: currentPhotoUri
                    filePathCallback?.onReceiveValue(arrayOf(uri))
                    filePathCallback = null
                } else
                    filePathCallback?.onReceiveValue(null)

                filePathCallback = null
            }
        }
    }

    override fun onComplete(pushToken: Task<String?>) {
        // On failure only a warning is logged; nothing is sent.
        if (!pushToken.e()) Log.w("pushToken", "Fetching FCM registration token failed", pushToken.b())
        else {
            val token = pushToken.c()
            // The token itself is kept out of the log.
            Log.d("pushToken", "FCM registration token received")
            activity.lifecycleScope.launch { sendPushToken(token) }
        }
    }

}
