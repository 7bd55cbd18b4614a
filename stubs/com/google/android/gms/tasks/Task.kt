// Stand-in for the push service's finished task, and the listener that takes it.
package com.google.android.gms.tasks

/**
 * result never throws here, unlike Play services' getResult, which throws on failure.
 */
class Task<T>(val result: T?, val exception: Exception?) {
    val isSuccessful get() = exception == null
}

interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
