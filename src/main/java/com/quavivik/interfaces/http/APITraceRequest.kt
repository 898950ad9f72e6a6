/*
 * Adds no members to APIRequest, so no entity body or content type applies.
 */
package com.quavivik.interfaces.http

class APITraceRequest(url: String,path:String) : APIRequest(url, path)
