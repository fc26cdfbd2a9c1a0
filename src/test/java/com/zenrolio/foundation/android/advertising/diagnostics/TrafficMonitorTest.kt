/*
 * Covers the session data-use diagnostic. Moving the app to the background logs exactly one
 * DiagnosticSessionDataUse event. The byte count maps to a named bucket, and each bucket includes
 * its lower edge.
 */
package com.zenrolio.foundation.android.advertising.diagnostics

import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleMain
import com.dalnolin.block.puzzle.cube.games.free.param
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrafficMonitorTest {

    @Test
    fun `the app going to the background logs the session's data use`() {
        val unity = startUnity()
        assertEquals(0, events("DiagnosticSessionDataUse").size)

        // Pausing and stopping the activity is what triggers the event; idleMain(1000) gives the
        // main looper time to run the logging work before the event is read.
        unity.pause().stop()
        idleMain(1000)

        val event = events("DiagnosticSessionDataUse").single()
        assertEquals("0-200Kb", event.param("result"))
    }

    @Test
    fun `each bucket holds its lower edge only`() {
        // The pairs straddle bucket edges. 204799 is the last byte below 200 Kb (200×1024 =
        // 204800), and 1048576 is exactly 1 Mb. 93323264 = 89×1048576 opens the 89-144Mb bucket,
        // and 150994944 = 144×1048576 is the first value of the top bucket. -1 still lands in the
        // lowest bucket.
        val buckets = mapOf(
            -1L to "0-200Kb",
            204799L to "0-200Kb",
            204800L to "200-500Kb",
            1048575L to "500Kb-1Mb",
            1048576L to "1-2Mb",
            93323264L to "89-144Mb",
            150994943L to "89-144Mb",
            150994944L to ">144Mb",
        )
        buckets.forEach { (bytes, bucket) ->
            assertEquals("$bytes bytes", bucket, TrafficDiagnostics.createSessionDataEvent(bytes).param("result"))
        }
    }
}
