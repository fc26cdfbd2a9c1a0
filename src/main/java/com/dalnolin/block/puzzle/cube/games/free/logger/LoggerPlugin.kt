/*
 * Forwards Unity errors and analytics events to the logging module. An error becomes a Throwable
 * whose stack is rebuilt from Unity's stack trace text. An event carries an optional JSON object
 * of string parameters.
 */
package com.dalnolin.block.puzzle.cube.games.free.logger

import androidx.annotation.Keep
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import logging.events.logError
import logging.events.logNamedEvent

@Keep
object LoggerPlugin {

	@JvmStatic
	fun LogError(message: String, stackTrace: String) {
		logError(generateException(message, stackTrace))
	}

	@JvmStatic
	fun LogEvent(event: String, parameters: String) {
		// An empty string means no parameters. Any other text must be a JSON object with only
		// string values, such as {"level":"3"}, or decoding throws.
		if (parameters.isEmpty()) {
			logEventInternal(event)
		} else {
			logEventInternal(event, Json.decodeFromString<Map<String, String>>(parameters))
		}
	}

	private fun generateException(message: String, stackTrace: String): Throwable {
		// Each line of the Unity stack trace becomes a synthetic frame without the IL offset marker
		val stackTraceLines = stackTrace
			.split('\n')
			.map { it.removeSuffix("(at <00000000000000000000000000000000>:0)") }
			.map { line -> StackTraceElement("EmptyClass", line, "EmptyFile", 0) }
			.toTypedArray()

		return Throwable("Unity Library: " + message).apply {
			this.stackTrace = stackTraceLines
		}
	}

	private fun logEventInternal(event: String, map: Map<String, String>) {
		logNamedEvent(event) {
			map.forEach { (key, value) ->
				addParam(key stringParam value)
			}
		}
	}

	private fun logEventInternal(event: String) {
		logNamedEvent(event)
	}
}
