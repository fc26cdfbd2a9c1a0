/*
 * Holds an immutable two-dimensional point with float coordinates.
 */
package geometry

data class Point2D(val x: Float, val y: Float)
