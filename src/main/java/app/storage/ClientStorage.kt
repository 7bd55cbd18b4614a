/*
 * Keeps the HTTP client's cookies in the WebView's CookieManager, so client requests and WebView
 * pages share one cookie set per URL.
 */
package app.storage

import android.webkit.CookieManager
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.http.parseClientCookiesHeader
import io.ktor.http.renderSetCookieHeader

/** The HTTP client's cookies, in the WebView's CookieManager: requests carry the site's session. */
class ClientStorage : CookiesStorage {
    /**
     * Only name and value survive: a header "a=1; b=2" gives two cookies with no domain, path or
     * expiry, and a null header gives an empty list.
     */
    override suspend fun get(requestUrl: Url) = CookieManager.getInstance().getCookie(requestUrl.toString())
        ?.let { parseClientCookiesHeader(it).map { (name, value) -> Cookie(name, value) } }.orEmpty()

    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) =
        CookieManager.getInstance().setCookie(requestUrl.toString(), renderSetCookieHeader(cookie))

    override fun close() {}
}
