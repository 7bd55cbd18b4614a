/*
 * Holds a URL to load in-app and one to open externally.
 */
package app.webview

data class Action(val load: String?, val handOff: String?)
