/*
 * Shows the site in one WebView and passes each intent through UrlClassifier, which yields a URL
 * to load and possibly one to hand to another app. The first intent builds the WebView, later ones
 * only load into it, and setupWebView can rebuild it. A page's file request stores its callback
 * and chooser intent and then asks for the camera under code 1. onPermissionResult launches the
 * chooser under code 0, adding a camera capture when granted. Permission results, the chooser's
 * result and the push token reply all go to MainActivityCallback, tagged with their request code.
 */
package pro.sanjagh.client

import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import app.webview.AppWebViewClient
import app.webview.DialogButtonListener
import app.webview.LaunchMode
import app.webview.MainActivityCallback
import app.webview.UrlClassifier
import kotlinx.coroutines.cancel
import push.PushService

class MainActivity : Activity() {
    lateinit var wvLoadingProgressBar: ProgressBar
    var webView: WebView? = null
    var currentPhotoUri: Uri = Uri.EMPTY
    var filePathCallback: ValueCallback<Array<Uri>?>? = null
    private var chooserIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch from the recents history re-delivers the old intent, so it is marked REPLAYED
        // instead of LAUNCH.
        open(intent, if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) LaunchMode.REPLAYED else LaunchMode.LAUNCH)
        // Below Android 13, or once granted, no notification prompt is shown.
        if (notificationsAllowed()) return
        // When Android advises no rationale, the system prompt is requested at once under code 2.
        if (!shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) return askForNotifications()
        // Buttons are built with null listeners and replaced after show(), because getButton
        // returns them only once the dialog is shown; the positive one leads to the code-2
        // request.
        val dialog = AlertDialog.Builder(this).setMessage(R.string.notifications_rationale)
            .setPositiveButton(R.string.allow, null).setNegativeButton(R.string.not_now, null).show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(DialogButtonListener(true, dialog, ::askForNotifications, 0))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(DialogButtonListener(true, dialog, {}, 1))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        open(intent, LaunchMode.OPEN)
    }

    private fun open(intent: Intent, mode: LaunchMode) {
        val action = UrlClassifier.resolve(intent.dataString, mode)
        // A later intent with no URL to load leaves the current page as it is.
        if (webView == null) setupWebView(action.load) else action.load?.let { webView?.loadUrl(it) }
        // The hand-off is independent of the load: a foreign link at launch gives a null load, so
        // the home page opens, and the link goes to the OS.
        action.handOff?.let { openExternally(it) }
    }

    /** A new main layout and WebView, on url or else the home page; the WebView it replaces is destroyed. */
    fun setupWebView(url: String?) {
        // The old WebView is detached and destroyed before setContentView inflates a new layout,
        // so no orphaned WebView stays alive.
        webView?.let { (it.parent as ViewGroup).removeView(it); it.destroy() }
        setContentView(R.layout.activity_main)
        // Looked up again because the layout is new; as a lateinit field it must be set before
        // anything reads it.
        wvLoadingProgressBar = findViewById(R.id.wvLoadingProgressBar)
        // Index 0 puts the WebView beneath the container's later children, so they draw on top of
        // it.
        webView = WebView(this).also { findViewById<ViewGroup>(R.id.webviewContainer).addView(it, 0) }.apply {
            settings.javaScriptEnabled = true
            webViewClient = AppWebViewClient(this@MainActivity)
            webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    view: WebView?, callback: ValueCallback<Array<Uri>?>?, params: FileChooserParams
                ): Boolean {
                    // Returning true commits the activity to answer this callback once; it is kept
                    // until the chooser's result arrives.
                    filePathCallback = callback
                    chooserIntent = params.createIntent()
                    // The chooser waits for this answer, which decides whether a camera option is
                    // offered.
                    requestPermissions(arrayOf(CAMERA), 1)
                    return true
                }
            }
            // A null url opens the home page.
            loadUrl(url ?: "https://app-host.example/mobile")
        }
    }

    fun openExternally(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun onPermissionResult(granted: Boolean) {
        val chooser = Intent.createChooser(chooserIntent, null)
        if (granted) {
            // An empty MediaStore row reserves the URI that the camera writes its photo to; if the
            // insert fails, Uri.EMPTY is kept.
            currentPhotoUri = contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues()) ?: Uri.EMPTY
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri)
            // The camera is placed beside the chooser's own targets; without the grant only
            // pickers are offered.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        }
        // Code 0 is the only result that onActivityResult forwards.
        startActivityForResult(chooser, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 0) MainActivityCallback(this, 0).onActivityResult(ActivityResult(resultCode, data))
    }

    /** Request codes: 1 the camera, 2 notifications. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grant array, as from an interrupted request, counts as denied.
        MainActivityCallback(this, requestCode).onActivityResult(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33; older versions need no grant.
     */
    private fun notificationsAllowed() =
        Build.VERSION.SDK_INT < 33 || checkSelfPermission(POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    private fun askForNotifications() = requestPermissions(arrayOf(POST_NOTIFICATIONS), 2)

    fun refreshState() {
        // The token is fetched only while notifications are allowed, and its reply reaches
        // MainActivityCallback under code 3.
        if (notificationsAllowed()) PushService.getToken(MainActivityCallback(this, 3))
    }

    override fun onDestroy() {
        // Cancels every coroutine still running in this activity's scope before it is destroyed.
        lifecycleScope.cancel()
        super.onDestroy()
    }
}
