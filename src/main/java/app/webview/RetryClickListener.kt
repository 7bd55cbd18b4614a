/*
 * Handles the error screen's retry button. It rechecks the active network and rebuilds the WebView
 * at fallbackUrl only when that network has cellular, Wi-Fi or Ethernet transport. Otherwise the
 * tap does nothing and the error screen stays.
 */
package app.webview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import pro.sanjagh.client.MainActivity

class RetryClickListener(
    private val activity: MainActivity,
    private val fallbackUrl: String?,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val connectivityManager: ConnectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        ) {
            // fallbackUrl is the page that failed to load and may be null.
            activity.setupWebView(fallbackUrl)
        }
    }
}
