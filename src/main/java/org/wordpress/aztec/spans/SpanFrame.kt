/*
 * Holds a mutable width and height pair with data-class equality and copy.
 */
package org.wordpress.aztec.spans

data class SpanFrame(var width: Int, var height: Int)
