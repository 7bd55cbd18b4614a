package app.webview

import app.storage.ClientStorage
import app.support.ClientSupport
import kotlin.jvm.internal.Lambda

class ClientConfigBlock(
    private val index: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Each index casts builder to its own type, so passing another builder for an index throws
     * ClassCastException.
     */
    override fun invoke(builder: Any?) {
        when (index) {
            0 -> (builder as j5.g_2).run {
                f = true
                d = true
                c = true
            }
            1 -> (builder as b3.f_2).run {
                a = 6000
                b = 6000
            }
            2 -> (builder as g3.h_2).run {
                c = ClientSupport()
                d = 1
            }
            3 -> (builder as h3.d_2).run {
                a = ClientSuspendBlock(2, null)
            }
            4 -> (builder as d3.f_2).run {
                // The Content-Type header is set only when l3.d_2.a is non-null; otherwise no
                // header is added.
                l3.d_2.a?.let {
                    a.f("Content-Type", it.toString())
                }
            }
            5 -> (builder as f3.g_2).run {
                b = ClientStorage()
            }

            // client builder
            else -> (builder as x2.h_2<*>).run {
                a(e3.g_2.c, d3.k_2(this, 1))
                a(g3.l_2.e, CONTENT_NEGOTIATION)
                a(h3.g_2.b, DEFAULT_REQUEST)
                a(d3.h_2.b, CONTENT_TYPE_HEADER)
                a(f3.m_2.d, RESPONSE_OBSERVER)
            }
        }
    }

    companion object {
        val JSON_CONFIG = ClientConfigBlock(0)
        val ENGINE_CONFIG = ClientConfigBlock(1)
        val CONTENT_NEGOTIATION = ClientConfigBlock(2)
        val DEFAULT_REQUEST = ClientConfigBlock(3)
        val CONTENT_TYPE_HEADER = ClientConfigBlock(4)
        val RESPONSE_OBSERVER = ClientConfigBlock(5)
        val CLIENT_BUILDER = ClientConfigBlock(6)
    }
}
