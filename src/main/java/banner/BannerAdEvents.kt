package banner

import analytics.Event
import analytics.EventParam
import analytics.NamedEvent
import analytics.TimeRangeFormatter

/**
 * Analytics events of the banner container. Provider tags name the network that served the ad.
 */
object BannerAdEvents {
    fun adRequested(): Event = NamedEvent("BannerAdRequest")

    fun adLoaded(adProviderTag: String): Event = NamedEvent("BannerAdLoaded", EventParam.of("provider", adProviderTag))

    fun adShown(adProviderTag: String): Event = NamedEvent("BannerAdShown", EventParam.of("provider", adProviderTag))

    fun adFailed(): Event = NamedEvent("BannerAdFailed")

    fun providerFailed(adProviderTag: String): Event =
        NamedEvent("BannerAdProviderFailed", EventParam.of("provider", adProviderTag))

    /**
     * latency is the time from the last request to the first ad shown in this process.
     */
    fun firstAdLatency(latency: Long, firstLaunch: Boolean): Event =
        NamedEvent(
            "BannerFirstAdLatency",
            EventParam.of("timeRange", TimeRangeFormatter.format(latency)),
            EventParam.of("time", latency),
            EventParam.of("firstLaunch", firstLaunch)
        )
}
