/*
 * Two constants, WEB_VIEW and ANDROID, naming where a URL would open.
 */
package app.webview

enum class OpenTarget { WEB_VIEW, ANDROID }
