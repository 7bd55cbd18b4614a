// Stand-in, shrunk name: an exception base.
package s2

open class w_2(message: String, cause: Throwable?) : Exception(message, cause)
