// Stand-in for the push service's finished task: e() succeeded, b() its exception, c() its result.
package com.google.android.gms.tasks

class Task<T>(private val result: T?, private val exception: Exception?) {
    fun e() = exception == null
    fun b() = exception
    fun c() = result
}
