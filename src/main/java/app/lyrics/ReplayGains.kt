/*
 * Track and album replay gain values, either of which may be null.
 */
package app.lyrics

data class Gains(val trackDb: Float?, val albumDb: Float?)
