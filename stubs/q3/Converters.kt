// Stand-in, shrunk names: j_2 a converter, over Ktor's ContentConverter; k_2 a serialization extension.
package q3

import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import java.nio.charset.Charset

class j_2(private val converter: ContentConverter) {
    suspend fun a(charset: Charset?, typeInfo: TypeInfo?, content: ByteReadChannel?) =
        converter.deserialize(charset ?: Charsets.UTF_8, typeInfo!!, content!!)
}

interface k_2
