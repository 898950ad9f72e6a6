/*
 * Adds no members to IHJHttpRequest. HJHttpHammer implements it by forwarding to an injected
 * instance.
 */
package com.quavivik.interfaces.http.hj

import com.quavivik.hsinterface.http.IHJHttpRequest

interface IHJHttpRequest2 : IHJHttpRequest {
}
