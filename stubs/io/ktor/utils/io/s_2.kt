// Stand-in, shrunk name: Ktor's ByteReadChannel.
package io.ktor.utils.io

typealias s_2 = ByteReadChannel
