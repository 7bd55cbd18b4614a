/*
 * Reads the shared ByteReadChannel with a Ktor content converter and passes the decoded value
 * downstream to next. state is fixed when the stage is built, so one instance always expects the
 * same converter type for each value it is given.
 */
package app.net

import io.ktor.serialization.ContentConverter
import io.ktor.serialization.kotlinx.KotlinxSerializationExtension
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.flow.FlowCollector
import java.nio.charset.Charset

public class SuspendPipelineStage(
    private val next: FlowCollector<Any?>,
    val charset: Charset,
    val attributes: TypeInfo,
    val channel: ByteReadChannel,
    private val state: Int
) : FlowCollector<Any?> {
    /**
     * State 0 casts value to ContentConverter; any other state casts it to
     * KotlinxSerializationExtension. Either result goes to next.
     */
    override suspend fun emit(value: Any?) {
        when (state) {
            0 -> {
                val result = (value as ContentConverter).deserialize(charset, attributes, channel)
                // A null result is passed to next like any other value.
                next.emit(result)
            }
            else -> {
                val result = (value as KotlinxSerializationExtension).deserialize(charset, attributes, channel)
                next.emit(result)
            }
        }
    }
}
