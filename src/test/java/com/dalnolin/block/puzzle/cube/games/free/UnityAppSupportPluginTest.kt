/*
 * Checks that, after registerStartStopLoggingListener, a trip to the background and back logs
 * AppExit and AppOpen only once Unity has reported sound, music and placement. The first trip
 * happens before any report and logs neither event. The second trip logs one of each, carrying the
 * reported values.
 */
package com.dalnolin.block.puzzle.cube.games.free

import com.dalnolin.block.puzzle.cube.games.free.support.UnityAppSupportPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityAppSupportPluginTest {

    @Test
    fun `the app's going to the foreground and back logs AppOpen and AppExit once Unity reported its state`() {
        val unity = startUnity()
        UnityAppSupportPlugin.registerStartStopLoggingListener()
        idleMain()
        unity.pause().stop()
        // Runs what the stop posted, including tasks that fall due within a second.
        idleMain(1000)
        unity.start().resume()
        assertEquals("nothing before the state is reported", 0, events("AppOpen").size + events("AppExit").size)

        UnityAppSupportPlugin.updateSoundIsOn(true)
        UnityAppSupportPlugin.updateMusicIsOn(false)
        UnityAppSupportPlugin.updatePlacement("menu")
        unity.pause().stop()
        idleMain(1000)
        unity.start().resume()

        assertEquals("AppExit{placement=menu}", events("AppExit").single().toString())
        assertEquals("AppOpen{sound=true, music=false}", events("AppOpen").single().toString())
    }
}
