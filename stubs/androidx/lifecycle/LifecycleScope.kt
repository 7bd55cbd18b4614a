// Stand-in for androidx.lifecycle's lifecycleScope: a main-thread scope per activity, cancelled by the activity in onDestroy.
package androidx.lifecycle

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.util.WeakHashMap

private val scopes = WeakHashMap<Activity, CoroutineScope>()

/**
 * This scope is not cancelled on destroy, unlike androidx, which cancels it itself.
 */
val Activity.lifecycleScope: CoroutineScope get() = scopes.getOrPut(this) { MainScope() }
