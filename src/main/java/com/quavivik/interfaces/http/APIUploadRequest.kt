/*
 * Adds no members; begins with no entity and the JSON content type, not multipart.
 */
package com.quavivik.interfaces.http

class APIUploadRequest(url: String,path:String) : APIHttpEntityRequest(url, path)
