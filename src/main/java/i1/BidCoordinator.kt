package i1

/**
 * Coordinates header bidding between the interstitial providers of a screen. Providers that hold
 * their own auction, as AppLovin MAX does, take it and leave it unused.
 */
class BidCoordinator
