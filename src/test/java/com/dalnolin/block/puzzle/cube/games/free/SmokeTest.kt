package com.dalnolin.block.puzzle.cube.games.free

import com.dalnolin.block.puzzle.cube.games.free.logger.LoggerPlugin
import logging.events.EventLogger
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun logs() {
        startUnity()
        LoggerPlugin.LogEvent("Hello", """{"a":"b"}""")
        println(EventLogger.getEvents())
    }
}
