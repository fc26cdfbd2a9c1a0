/*
 * Tests UnwantedStartActivityDetector, which decides whether an activity start intent may pass.
 * Before the ad providers start, even an ad SDK's activity is refused. Once runWhenReady has
 * started them, the app's own package, the feedback screen and a fixed set of ad SDK activities
 * pass. Other classes from the same SDK packages do not. An implicit intent passes only after
 * allowNextStart marks it.
 */
package com.zenrolio.foundation.android.advertising.provider

import android.content.ComponentName
import android.content.Intent
import com.dalnolin.block.puzzle.cube.games.free.PACKAGE
import com.dalnolin.block.puzzle.cube.games.free.idleMain
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.activity.ActivityHelper

@RunWith(RobolectricTestRunner::class)
class StartFilterTest {

    @Test
    fun `only the app's own, the ad providers' and explicitly allowed starts pass`() {
        val activity = startUnity().get()
        val detector = UnwantedStartActivityDetector.getInstance()
        // The component's package is always any.package, so the decision rests on the class name
        // alone.
        fun start(className: String) = Intent().setComponent(ComponentName("any.package", className))
        fun allowed(className: String) = detector.isAllowed(start(className))

        assertEquals("before the providers start", false, allowed("com.google.android.gms.ads.AdActivity"))
        ActivityHelper.runWhenReady(activity)
        idleMain()

        // Ad SDK activities are allowed class by class, not by package prefix: AdActivity passes
        // while OutOfContextTestingActivity in the same package does not.
        val expected = mapOf(
            "com.example.PopUpActivity" to false,
            "$PACKAGE.SomeScreen" to true,
            "com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity" to true,
            "com.applovin.adview.AppLovinFullscreenActivity" to true,
            "com.applovin.mediation.MaxDebuggerActivity" to true,
            "com.google.android.gms.ads.AdActivity" to true,
            "com.google.android.gms.ads.OutOfContextTestingActivity" to false,
            "com.facebook.ads.AudienceNetworkActivity" to true,
            "com.facebook.ads.InterstitialAdActivity" to false,
            "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity" to true,
            "com.inmobi.ads.rendering.InMobiAdActivity" to true,
            "com.inmobi.ads.rendering.OtherActivity" to false,
            "com.unity3d.services.ads.adunit.AdUnitActivity" to true,
        )
        expected.forEach { (className, allow) -> assertEquals(className, allow, allowed(className)) }

        // An implicit intent has no component, so no class name can match; it is refused until it
        // is explicitly allowed.
        val implicit = Intent(Intent.ACTION_VIEW)
        assertEquals(false, detector.isAllowed(implicit))
        detector.allowNextStart(implicit)
        assertEquals(true, detector.isAllowed(implicit))
    }
}
