/*
 * Declares an empty class with no members beyond the default constructor.
 */
package com.quavivik.hjaction.client.handler.codec;

public class HJPackageDecoder {

}
