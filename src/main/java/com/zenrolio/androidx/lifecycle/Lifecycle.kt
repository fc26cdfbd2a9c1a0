package com.zenrolio.androidx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object Lifecycle {

    /**
     * Runs action now if the lifecycle is started, else once it starts. Nothing runs if it is
     * destroyed first.
     */
    fun runWhenReady(lifecycle: androidx.lifecycle.Lifecycle, action: () -> Unit) {
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            action()
            return
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                action()
            }
        })
    }
}
