/*
 * Declares an empty interface with no members for types to implement.
 */
package com.quavivik.ralnotor.square.utils

interface DataSpan {
}
