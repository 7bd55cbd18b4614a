package app.webview

object UrlClassifier {

    fun classify(url: String): OpenTarget {
        return when (protocolFor(url)) {
            // No scheme, e.g. a relative path, stays in the WebView.
            null -> OpenTarget.WEB_VIEW
            "http", "https" -> if (isAppHost(url)) OpenTarget.WEB_VIEW else OpenTarget.ANDROID
            else -> return OpenTarget.ANDROID
        }
    }

    /**
     * A scheme starts with a letter and may contain letters, digits, and the
     * characters `+ - .`. A colon elsewhere (port separators, paths, query params) is ignored.
     */
    private fun protocolFor(url: String): String? {
        val colon = url.indexOf(':')
        // colon <= 0 covers both no colon and a leading colon. "localhost:8080" yields the scheme
        // "localhost", so it goes to ANDROID.
        if (colon <= 0 || !url[0].isLetter()) return null
        for (i in 1 until colon) {
            val c = url[i]
            if (!c.isLetterOrDigit() && c !in "+-.") return null
        }
        return url.substring(0, colon).lowercase()
    }

    /**
     * Extract the host from a URL. The authority section is everything between
     * `://` and the first `/`, `?`, `#` or `\`. userinfo precedes the host as `user:pass@`; we
     * take only what's after the last `@`.
     */
    private fun hostOf(url: String): String? {
        // Without "://" the authority is empty, so "mailto:x" has no host.
        var authority = url.substringAfter("://", "")
        val terminator = authority.indexOfFirst { it == '/' || it == '?' || it == '#' || it == '\\' }
        if (terminator >= 0) authority = authority.substring(0, terminator)

        val afterUserinfo = authority.substringAfterLast('@')
        val host = afterUserinfo.substringBefore(':').lowercase()
        return host.ifEmpty { null }
    }

    val KNOWN_HOSTS = setOf("app-host.example", "www.app-host.example")

    private fun isAppHost(url: String): Boolean {
        val host = hostOf(url) ?: return false
        // Subdomains of staging.example match, but the bare "staging.example" does not.
        return KNOWN_HOSTS.contains(host) || host.endsWith(".staging.example")
    }

    /**
     * Decide what the WebView should load and what (if anything) should be handed to the OS.
     *
     * A URL classified as [OpenTarget.ANDROID] is handed off unless the launch is
     * [LaunchMode.REPLAYED]. Any other non-blank URL is loaded in the WebView; otherwise the
     * mobile home page is loaded, except for [LaunchMode.OPEN], which loads nothing.
     */
    fun resolve(url: String?, mode: LaunchMode): Action {
        // Whitespace-only input becomes null and falls through to the home page, or to nothing for
        // OPEN.
        val trimmed = url?.trim()?.ifEmpty { null }
        val target = trimmed?.let { classify(it) }
        val isExternal = target == OpenTarget.ANDROID
        val load = when {
            trimmed != null && !isExternal -> trimmed
            mode == LaunchMode.OPEN -> null
            else -> "https://app-host.example/mobile"
        }

        val handOff = when {
            !isExternal -> null
            // An external URL under REPLAYED is not handed off; the home page is loaded instead.
            mode == LaunchMode.REPLAYED -> null
            else -> trimmed
        }

        return Action(load = load, handOff = handOff)
    }
}
