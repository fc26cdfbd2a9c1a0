package banner

interface BannerAdListener {
    fun onAdLoading()

    fun onAdLoaded(adProviderTag: String)

    fun onAdFailedToLoad()

    fun onAdProviderFailed(adProviderTag: String)

    /**
     * Clicks are optional to hear: a listener that doesn't track them leaves this as it is.
     */
    fun onAdClicked(adProviderTag: String) = Unit
}
