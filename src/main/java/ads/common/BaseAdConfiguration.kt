package ads.common

/**
 * Base of the configurations of ads that are shown through an ad controller.
 */
abstract class BaseAdConfiguration(val adUnitId: String)
