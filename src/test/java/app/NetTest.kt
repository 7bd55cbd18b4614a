/*
 * Checks the shared HTTP client and the pipeline pieces on the plain JVM. It checks the engine's
 * 6000 ms connect and socket timeouts, and that closing the client also ends the engine's job.
 * JSON is decoded through SuspendPipelineStage with a content converter and with a JSON extension,
 * and ClientException must keep its message and cause.
 */
package app

import app.net.ClientException
import app.net.SuspendPipelineStage
import app.webview.ClientHolder
import io.ktor.client.engine.android.AndroidEngineConfig
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.serialization.kotlinx.json.KotlinxSerializationJsonExtensionProvider
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class NetTest {
    @Test
    fun clientTakesEngineTimeoutsAndClosesEngine() {
        val client = ClientHolder.client.httpClient
        val engine = client.engine
        // The engine is read before closing, so its job can be checked as inactive afterwards.
        client.close()
        (engine.config as AndroidEngineConfig).run {
            assertEquals(listOf(6000, 6000, false), listOf(connectTimeout, socketTimeout, engine.coroutineContext[Job]!!.isActive))
        }
    }

    /**
     * Runs one stage over a channel holding the JSON and returns whatever it emits to the next
     * collector, or null if it emits nothing.
     */
    private fun decode(state: Int, data: Any, type: TypeInfo, json: String) = runBlocking {
        var got: Any? = null
        val next = FlowCollector<Any?> { got = it }
        // State 0 is paired with a content converter and state 1 with a JSON extension in the
        // tests below.
        SuspendPipelineStage(next, Charsets.UTF_8, type, ByteReadChannel(json), state).emit(data)
        got
    }

    @Test
    fun converterStageDecodesJson() =
        assertEquals(mapOf("a" to 1), decode(0, KotlinxSerializationConverter(Json), typeInfo<Map<String, Int>>(), """{"a":1}"""))

    @Test
    fun extensionStageDecodesJsonSequence() {
        val extension = KotlinxSerializationJsonExtensionProvider().extension(Json)!!
        // The decoded Sequence is lazy, so it is collected into a list before it is compared.
        assertEquals(listOf(1, 2), (decode(1, extension, typeInfo<Sequence<Int>>(), "[1,2]") as Sequence<*>).toList())
    }

    @Test
    fun exceptionKeepsMessageAndCause() {
        val cause = Exception()
        ClientException("failed", cause).run { assertEquals(listOf("failed", cause), listOf(message, this.cause)) }
    }
}
