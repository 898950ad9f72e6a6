/*
 * Deprecated subclass that adds nothing to ABHJAPICallback; the annotation points callers to
 * ABHJAPICallback<Data> instead.
 */
package com.quavivik.hsinterface.http

import com.quavivik.interfaces.http.hj.ABHJAPICallback

@Deprecated(message = "包名有问题弃用", replaceWith = ReplaceWith(expression = "ABHJAPICallback<Data>", imports = arrayOf("com.quavivik.interfaces.http.hj")))
abstract class HJAPICallback<Data: com.quavivik.interfaces.http.hj.AbsRequestData> : ABHJAPICallback<Data>()
