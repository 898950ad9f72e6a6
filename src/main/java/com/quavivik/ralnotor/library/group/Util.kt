/*
 * Returns noNull(data) when data is non-null, otherwise isNull()'s result.
 */
package com.quavivik.ralnotor.library.group

inline fun <T, R : Any> nullWork(
  data: T?,
  noNull: (T) -> R,
  isNull: () -> R
): R {
  return data?.let(noNull) ?: isNull()
}
