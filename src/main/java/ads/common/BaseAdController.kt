package ads.common

import execution.ExecutionContext
import logging.ComponentLogger

/**
 * Base of the controllers that run one configured kind of ad for a screen.
 */
abstract class BaseAdController(
    configuration: BaseAdConfiguration,
    protected val executionContext: ExecutionContext,
    protected val log: ComponentLogger
) {
    init {
        log.debug("%s for ad unit %s", javaClass.simpleName, AdUnitIdUtils.shortenAdUnitId(configuration.adUnitId))
    }
}
