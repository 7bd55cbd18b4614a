// Stand-in, shrunk name: Ktor's TypeInfo.
package x3

typealias a_2 = io.ktor.util.reflect.TypeInfo
