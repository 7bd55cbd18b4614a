package app.webview

/** LAUNCH is a plain start. */
enum class LaunchMode { LAUNCH, OPEN, REPLAYED }
