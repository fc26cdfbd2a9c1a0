/*
 * Pauses and resumes native ads through an optional dispatcher, and wraps the given execution
 * context in an AdExecutionContext for ad work. The enabled flag and the configuration are stored
 * for the controller, and the logger defaults to one named after the class.
 */
package ads.nativeads

import logging.ComponentLogger
import logging.LoggerFactory
import execution.ExecutionContext
import ads.common.BaseAdController
import com.zenrolio.foundation.advertising.IAdExecutionContext
import com.zenrolio.foundation.advertising.provider.content.NativeAdsDispatcher
import com.zenrolio.foundation.android.advertising.provider.AdExecutionContext

class NativeAdController @JvmOverloads constructor(
    private val configuration: NativeAdConfiguration,
    executionContext: ExecutionContext,
    private val enabled: Boolean,
    log: ComponentLogger = LoggerFactory.getLogger("NativeAdController")
) : BaseAdController(configuration, executionContext, log) {

    private val adExecutionContext: IAdExecutionContext = AdExecutionContext(executionContext)
    private var dispatcher: NativeAdsDispatcher? = null
    private var paused = false

    /**
     * The safe call makes this a no-op while no dispatcher is set.
     */
    fun pauseAds() {
        dispatcher?.pause()
    }

    fun resumeAds() {
        // While paused is true, resume requests are ignored and the dispatcher is left as it is.
        if (paused) {
            return
        }
        dispatcher?.resume()
    }
}
