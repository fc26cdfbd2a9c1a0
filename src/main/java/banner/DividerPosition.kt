/*
 * Which edge of a banner container carries the divider line.
 */
package banner

enum class DividerPosition { TOP, BOTTOM }
