// Stand-in, shrunk name: a collector of values.
package z4

interface b_2 {
    suspend fun a(data: Any?)
}
