// Stand-in, shrunk name: Ktor's ContentType.Application; a is JSON.
package l3

import io.ktor.http.ContentType

object d_2 {
    val a = ContentType.Application.Json
}
