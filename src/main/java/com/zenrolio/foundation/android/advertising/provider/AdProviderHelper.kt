package com.zenrolio.foundation.android.advertising.provider

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object AdProviderHelper {
    private val mainDispatcher = Executor { Handler(Looper.getMainLooper()).post(it) }.asCoroutineDispatcher()
    private val blockingInitializersDone = CompletableDeferred<Unit>()
    private var started = false

    /**
     * The first call runs the registered ad provider initializers with activity, on the main
     * thread. Each call's action runs there too, once the blocking initializers are done; the
     * others go on beside it.
     */
    @JvmStatic
    fun runWhenReady(activity: Activity, action: () -> Unit) {
        val scope = CoroutineScope(mainDispatcher)
        if (!started) {
            started = true
            val (blocking, others) = AdProviderUtils.takeInitializers().partition { it.first }
            others.forEach { (_, initializer) -> scope.launch { initializer.initialize(activity) } }
            scope.launch {
                blocking.forEach { (_, initializer) -> initializer.initialize(activity) }
                blockingInitializersDone.complete(Unit)
            }
        }
        scope.launch {
            blockingInitializersDone.await()
            action()
        }
    }
}
