/*
 * Numeric error code for the group file module, named for a deleted file.
 */
package com.quavivik.ralnotor.groupfile.constant;

public class ErrorCode {
    public static final int FILE_DELETE = -3210302;
}
