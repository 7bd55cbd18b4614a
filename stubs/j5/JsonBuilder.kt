// Stand-in, shrunk name: kotlinx.serialization's JsonBuilder; c, d, f switch its options.
package j5

import kotlinx.serialization.json.JsonBuilder

class g_2(builder: JsonBuilder) {
    var c by builder::ignoreUnknownKeys
    var d by builder::isLenient
    var f by builder::encodeDefaults
}
