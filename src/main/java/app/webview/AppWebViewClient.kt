/*
 * Keeps MainActivity in step with its WebView and recovers from failures. History updates and
 * finished loads both call refreshState; a finished load also hides the progress bar, enables
 * cookies and reports the URL to ClientSupport. A load error with no usable network swaps in an
 * error layout whose retry button rebuilds the WebView. A lost render process is rebuilt through
 * setupWebView. Link clicks are split between the WebView and external apps using UrlClassifier.
 */
package app.webview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import app.support.ClientSupport
import pro.sanjagh.client.MainActivity
import pro.sanjagh.client.R

class AppWebViewClient(private val activity: MainActivity) : WebViewClient() {

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        activity.refreshState()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.wvLoadingProgressBar.visibility = View.GONE
        CookieManager.getInstance().run {
            setAcceptCookie(true)
            // The third-party cookie setting is per WebView, so it is reapplied to the view that
            // just finished.
            setAcceptThirdPartyCookies(view, true)
        }
        if (view != null) {
            // A null view.url falls back to the mobile home page URL.
            ClientSupport.onPageLoaded(view.url ?: "https://app-host.example/mobile", false)
        }
        activity.refreshState()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // The page showing when the error arrived becomes the retry target; it is null when view
        // is null.
        val failedUrl = view?.url
        val connectivityManager: ConnectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // If the active network has cellular, Wi-Fi or Ethernet transport, the error is only
        // logged and the page stays. A null nc (no active network) or any other transport falls
        // through to the error screen.
        if (nc != null) {
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                return
            }
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                return
            }
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                return
            }
        }

        // no usable network: show the error screen with a retry button
        val errorScreen = activity.layoutInflater.inflate(R.layout.error_activity, null).also { activity.setContentView(it) }

        errorScreen.findViewById<Button>(R.id.retryBtn).setOnClickListener(RetryClickListener(activity, failedUrl))
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        Log.e("appWebViewCrash", "webView crashed" + detail.toString())
        // didCrash needs API 26, so older devices return false and leave the event unhandled.
        if (Build.VERSION.SDK_INT >= 26) {
            // didCrash false means the system reclaimed the renderer: the old WebView is removed
            // from its container and destroyed before setupWebView builds a new one at the same
            // URL. After a real crash only setupWebView runs. Both paths return true.
            return if (!detail.didCrash()) {
                Log.e("appWebViewCrash", "System killed the WebView rendering process to reclaim memory. Recreating...")

                activity.run {
                    webView?.let {
                        findViewById<ViewGroup>(R.id.webviewContainer).removeView(it)
                        it.destroy()
                    }
                    webView = null
                    Log.i("appWebViewCrash", "after removing webview")
                    Log.i("appWebViewCrash", (webView == null).toString())

                    setupWebView(view.url)

                    Log.i("appWebViewCrash", "after reinitializing")
                }
                true
            } else
                activity.run {
                    activity.setupWebView(view.url)
                    true
                }
        }
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) return false

        // History counts as present once the back-forward list has at least one entry.
        val canGoBack = view?.copyBackForwardList()?.let { it.size > 0 } == true
        val action = url.let { UrlClassifier.classify(it) }.let {
            if (it == OpenTarget.WEB_VIEW) Action(null, null)
            else Action(
                if (!canGoBack) "https://app-host.example/mobile" else null, url
            )
        }
        // Example: an external link in a WebView with empty history yields Action(home page, url),
        // so the link opens externally and the home page loads behind it.
        action.handOff?.let {
            activity.openExternally(it)
        }
        // loadUrl is posted, so it runs after this callback returns instead of inside it.
        action.load?.let { load ->
            view?.run { post { loadUrl(load) } }
        }
        // true stops the WebView from loading the URL itself; WEB_VIEW links return false and load
        // normally.
        return action.handOff != null
    }


}
