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
    private val mainScope = CoroutineScope(Executor { Handler(Looper.getMainLooper()).post(it) }.asCoroutineDispatcher())
    private val blockingInitializersDone = CompletableDeferred<Unit>()
    private var started = false

    /**
     * The first call runs the registered ad provider initializers with activity, on the main
     * thread. Each call's action runs there too, once the blocking initializers are done; the
     * others go on beside it.
     */
    @JvmStatic
    fun runWhenReady(activity: Activity, action: () -> Unit) {
        if (!started) {
            started = true
            val (blocking, others) = AdProviderUtils.takeInitializers().partition { it.first }
            others.forEach { (_, initializer) -> mainScope.launch { initializer.initialize(activity) } }
            mainScope.launch {
                blocking.forEach { (_, initializer) -> initializer.initialize(activity) }
                blockingInitializersDone.complete(Unit)
            }
        }
        mainScope.launch {
            blockingInitializersDone.await()
            action()
        }
    }
}
