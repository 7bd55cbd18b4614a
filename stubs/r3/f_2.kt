// Stand-in, shrunk name: a serialization extension, over Ktor's KotlinxSerializationExtension.
package r3

import io.ktor.serialization.kotlinx.KotlinxSerializationExtension
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import q3.k_2
import java.nio.charset.Charset

class f_2(private val extension: KotlinxSerializationExtension) : k_2 {
    suspend fun a(charset: Charset?, typeInfo: TypeInfo?, content: ByteReadChannel?) =
        extension.deserialize(charset ?: Charsets.UTF_8, typeInfo!!, content!!)
}
