package app.net

import io.ktor.utils.io.s_2
import q3.j_2
import q3.k_2
import r3.f_2
import x3.a_2
import z4.b_2
import java.nio.charset.Charset

public class SuspendPipelineStage(
    private val next: b_2,
    val charset: Charset?,
    val attributes: a_2?,
    val channel: s_2?,
    private val state: Int
) : b_2 {
    /**
     * State 0 casts data to j_2; any other state casts through k_2 to f_2. Either result goes to
     * next.
     */
    override suspend fun a(data: Any?) {
        when (state) {
            0 -> {
                val result = (data as j_2).a(charset, attributes, channel)
                next.a(result)
            }
            else -> {
                val result = (data as k_2 as f_2).a(charset, attributes, channel)
                next.a(result)
            }
        }
    }
}
