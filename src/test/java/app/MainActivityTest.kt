/*
 * Drives MainActivity under Robolectric against a local SiteServer, whose address is set as the
 * app.server property when the server is first touched. Helper extensions act out host events
 * (permission answers, finished pages, taps, load errors, renderer loss, file picks) and return
 * text describing the screen, the loading bar and the URLs handed to the OS, which the tests
 * compare as strings. Start plays one scene and prints each step, while MainActivityTest asserts
 * each behaviour. All tests share the top-level server and controller, so server state carries
 * over between them unless cleared.
 */
package app

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient.FileChooserParams
import app.webview.MainActivityCallback
import com.google.android.gms.tasks.Task
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities.newInstance
import pro.sanjagh.client.MainActivity
import pro.sanjagh.client.R
import server.SiteServer

/** The start, as the launcher or a link (-Durl=...); scenes play the host and tell what the user sees. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        // With no url property this starts from a launcher intent; with one, it starts from a
        // link.
        val app = launch(System.getProperty("url"))
        println("started: " + app.started())
        // Code 2 is the notification request made on start; granting it lets a finished page fetch
        // and post the push token.
        app.answer(2, true)
        // Set before the page finishes, so the token post carries this cookie to the server.
        CookieManager.getInstance().setCookie(server.url, "session=s1")
        println("notifications allowed, the page finished: " + app.pageFinished())
        // A link on the app's host and a phone link, to show which one stays in the WebView and
        // which one goes to the OS.
        for (link in listOf("https://www.app-host.example/help", "tel:123")) println("link $link tapped: " + app.tap(link))
        network(false)
        // Offline, a failed load shows the error screen, and retry stays on it until the network
        // returns.
        println("network lost, the page failed: " + app.fail() + "; retry: " + app.retry())
        network(true)
        println("network back, retry: " + app.retry())
        println("renderer gone: " + app.loseRenderer())
        // The result data stands for one file picked in the chooser.
        val picked = Intent().setData(Uri.parse("content://media/picked/7"))
        println("file asked, camera allowed, one picked: " + app.chooseFile(true, RESULT_OK, picked))
    }
}

const val HOME = "https://app-host.example/mobile"
/**
 * Created on first use and publishes its address under app.server, so sendPushToken posts to it.
 */
val server = SiteServer().also { System.setProperty("app.server", it.url) }
/**
 * Reassigned by every launch, so it always holds the latest activity.
 */
lateinit var controller: ActivityController<MainActivity>

fun launch(url: String?, flags: Int = 0): MainActivity {
    // No url gives a launcher-style MAIN intent; otherwise a VIEW intent carries the link as data.
    val intent = if (url == null) Intent(Intent.ACTION_MAIN) else Intent(ACTION_VIEW, Uri.parse(url))
    controller = Robolectric.buildActivity(MainActivity::class.java, intent.addFlags(flags))
    // setup() runs create, start, resume and visible, so onCreate's open and notification check
    // have already happened.
    return controller.setup().get()
}

val MainActivity.client get() = webView!!.webViewClient
val MainActivity.screen get() = if (findViewById<View>(R.id.retryBtn) != null) "error screen" else "WebView on " + webView!!.url
val MainActivity.handedOff
    get() = generateSequence { shadowOf(this).nextStartedActivity }.filter { it.action == ACTION_VIEW }.map { it.dataString }.toList()

fun MainActivity.started() = "$screen, loading: ${wvLoadingProgressBar.isShown}, to the OS: $handedOff"

fun MainActivity.answer(code: Int, granted: Boolean) {
    // Answers the latest request; granting through the shadow application first lets later
    // checkSelfPermission calls see the grant.
    val permissions = shadowOf(this).lastRequestedPermission.requestedPermissions
    if (granted) shadowOf(application).grantPermissions(*permissions)
    // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
    onRequestPermissionsResult(code, permissions, intArrayOf(if (granted) 0 else -1))
}

fun network(up: Boolean) {
    val cm = getApplication().getSystemService(ConnectivityManager::class.java)
    // Going offline is faked by giving the active network empty capabilities; reset restores the
    // default connected state.
    if (up) ShadowConnectivityManager.reset() else shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, newInstance())
}

fun MainActivity.pageFinished(): String {
    // After the finish event, the main looper is idled up to 40 times, 50 ms apart (about 2 s),
    // until the server records a post, because the token is sent asynchronously over a real
    // socket.
    client.onPageFinished(webView, webView!!.url)
    for (i in 1..40) {
        shadowOf(Looper.getMainLooper()).idle()
        if (server.received.isNotEmpty()) break
        Thread.sleep(50)
    }
    return "loading: ${wvLoadingProgressBar.isShown}, server received: ${server.received}"
}

fun MainActivity.tap(link: String): String {
    // Mirrors WebView: the link is loaded in place only when the client does not take it over.
    if (!client.shouldOverrideUrlLoading(webView, link)) webView!!.loadUrl(link)
    return "$screen, to the OS: $handedOff"
}

/**
 * Null request and error only tell the client that a load failed.
 */
fun MainActivity.fail() = client.onReceivedError(webView, null, null).let { screen }

/**
 * Needs the error screen, since the retry button is looked up and clicked.
 */
fun MainActivity.retry() = findViewById<View>(R.id.retryBtn).performClick().let { screen }

fun MainActivity.loseRenderer(crash: Boolean = false): String {
    val gone = webView!!
    // The renderer-gone detail reports the caller's crash flag and priority 0.
    client.onRenderProcessGone(gone, object : RenderProcessGoneDetail() {
        override fun didCrash() = crash
        override fun rendererPriorityAtExit() = 0
    })
    // The old WebView has to be both detached from its parent and destroyed.
    return "$screen, a new WebView: ${webView !== gone}, old destroyed: ${gone.parent == null && shadowOf(gone).wasDestroyCalled()}"
}

fun MainActivity.chooseFile(cameraAllowed: Boolean, code: Int, data: Intent?): String {
    // Starts as an empty list, so a callback never called is told apart from one handed null.
    var files: List<Uri>? = listOf()
    // The lambda acts as the page's ValueCallback and records what the activity hands back.
    shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { files = it?.toList() }, ImageParams)
    // Answering code 1 is what makes the activity launch its chooser.
    answer(1, cameraAllowed)
    val chooser = shadowOf(this).nextStartedActivityForResult.intent
    // Delivers the chooser's result as if the user had finished in it.
    shadowOf(this).receiveResult(chooser, code, data)
    return "camera offered: ${chooser.hasExtra(Intent.EXTRA_INITIAL_INTENTS)}, page got: $files"
}

/**
 * A plain image request: one file to open, images only, no direct capture, and GET_CONTENT as the
 * chooser's base intent.
 */
object ImageParams : FileChooserParams() {
    override fun getMode() = MODE_OPEN
    override fun getAcceptTypes() = arrayOf("image/*")
    override fun isCaptureEnabled() = false
    override fun getTitle() = null
    override fun getFilenameHint() = null
    override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Expected start of the description for a launch on the home page that is still loading.
     */
    private val home = "WebView on $HOME, loading: true, to the OS: "

    @Test
    fun startShowsHomePageUnderLoadingBar() = assertEquals("$home[]", launch(null).started())

    @Test
    fun givenLinkFollowsLaunchMode() {
        val link = "https://example.org/a"
        // A foreign link at launch opens home and goes to the OS; the same intent replayed from
        // history goes nowhere.
        assertEquals("$home[$link]", launch(link).started())
        assertEquals("$home[]", launch(link, Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY).started())
        val app = launch("https://app-host.example/a")
        // A later intent reaches the running activity through onNewIntent; the page stays and only
        // the link is handed off.
        controller.newIntent(Intent(ACTION_VIEW, Uri.parse(link)))
        assertEquals("WebView on https://app-host.example/a, loading: true, to the OS: [$link]", app.started())
    }

    @Test
    fun tappedLinkStaysOnAppHostsOnly() {
        val app = launch(null)
        // These stay in the WebView: the app host with www in upper case, and a subdomain of
        // staging.example.
        for (link in listOf("https://WWW.app-host.example/x", "https://a.staging.example")) {
            assertEquals("WebView on $link, to the OS: []", app.tap(link))
        }
        // These go to the OS: staging.example itself, a URL whose host after the user-info part is
        // x.example, and a mailto link; the page stays on the last URL it loaded.
        for (link in listOf("https://staging.example", "https://app-host.example@x.example", "mailto:a@app-host.example")) {
            assertEquals("WebView on https://a.staging.example, to the OS: [$link]", app.tap(link))
        }
    }

    @Test
    fun finishedPageSendsTokenWithSiteCookie() {
        val app = launch(null)
        app.answer(2, true)
        CookieManager.getInstance().setCookie(server.url, "session=s1")
        val seen = app.pageFinished()
        // The body holds a 36-character token in UUID form, and the post carries the session
        // cookie set through CookieManager.
        assert(Regex("""^loading: false, server received: \[\{"token":"[-0-9a-f]{36}"} cookie: session=s1""").containsMatchIn(seen)) { seen }
    }

    @Test
    fun noTokenIsSentWhenRefusedOrFailed() {
        // The server is shared across tests, so earlier posts are cleared first.
        server.received.clear()
        val app = launch(null)
        app.answer(2, false)
        // A failed token task must not lead to a post either.
        MainActivityCallback(app, 3).onComplete(Task(null, Exception()))
        assertEquals("loading: false, server received: []", app.pageFinished())
    }

    @Test
    fun rationaleDialogAsksOrCloses() {
        // With a rationale advised, onCreate shows the dialog instead of asking at once.
        shadowOf(getApplication().packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true)
        for (button in listOf(BUTTON_NEGATIVE, BUTTON_POSITIVE)) {
            val app = launch(null)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.getButton(button).performClick()
            // Either button closes the dialog; only the positive one leads to a permission
            // request.
            assertEquals(listOf(false, button == BUTTON_POSITIVE), listOf(dialog.isShowing, shadowOf(app).lastRequestedPermission != null))
        }
    }

    @Test
    fun offlineErrorRetriesOnceTransportIsBack() {
        val app = launch("https://app-host.example/p")
        network(false)
        // Retrying while offline stays on the error screen.
        assertEquals(listOf("error screen", "error screen"), listOf(app.fail(), app.retry()))
        network(true)
        // Once the network is back, retry reloads the page that failed.
        assertEquals("WebView on https://app-host.example/p", app.retry())
    }

    @Test
    fun lostRendererRebuildsWebView() = listOf(false, true).forEach {
        assertEquals("WebView on $HOME, a new WebView: true, old destroyed: true", launch(null).loseRenderer(it))
    }

    @Test
    fun chooserResultReachesPage() {
        val app = launch(null)
        val picked = Uri.parse("content://media/picked/7")
        // A picked file arrives as the result's data URI.
        assertEquals("camera offered: true, page got: [$picked]", app.chooseFile(true, RESULT_OK, Intent().setData(picked)))
        // With no data, the page gets the photo URI that the camera was told to write to.
        val photo = app.chooseFile(true, RESULT_OK, null)
        assertEquals("camera offered: true, page got: [${app.currentPhotoUri}]", photo)
        // Without the camera grant no camera is offered, and a cancel hands the page null.
        assertEquals("camera offered: false, page got: null", app.chooseFile(false, RESULT_CANCELED, null))
    }
}
