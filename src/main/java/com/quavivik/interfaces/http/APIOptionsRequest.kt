/*
 * Adds no members to APIRequest, so it carries no entity body or content type.
 */
package com.quavivik.interfaces.http

class APIOptionsRequest(url: String,path:String) : APIRequest(url, path)
