/*
 * How an intent reached the activity: first start, a later intent, or a replay from history.
 */
package app.webview

enum class LaunchMode { LAUNCH, OPEN, REPLAYED }
