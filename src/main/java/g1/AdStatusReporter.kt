/*
 * Logs one info line for each interstitial status report, naming poststitial requests apart from
 * others.
 */
package g1

import ads.common.AdUnitIdUtils
import com.zenrolio.foundation.advertising.mediation.AdStatus
import logging.LoggerFactory

/**
 * Reports where each interstitial request stands, for diagnostics.
 */
object AdStatusReporter {
    private val log = LoggerFactory.getLogger("AdStatusReporter")

    @JvmStatic
    fun report(type: AdStatus.Type, adUnitId: String, isPoststitial: Boolean, mediatedAdName: String?) {
        val kind = if (isPoststitial) "Poststitial" else "Interstitial"
        // For example, a poststitial with mediated name X logs "Poststitial <short id>: <type>
        // from X", and a null name drops the suffix.
        log.info("$kind ${AdUnitIdUtils.shortenAdUnitId(adUnitId)}: $type" + (mediatedAdName?.let { " from $it" } ?: ""))
    }
}
