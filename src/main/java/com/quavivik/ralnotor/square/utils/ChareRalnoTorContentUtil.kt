/*
 * Declares an empty class with no members, constructors or behavior.
 */
package com.quavivik.ralnotor.square.utils

class ChareRalnoTorContentUtil
