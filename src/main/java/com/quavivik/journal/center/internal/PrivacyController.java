/*
 * Answers privacy consent checks; returns true for any arguments.
 */
package com.quavivik.journal.center.internal;

public class PrivacyController {

    public static boolean isAgree(String... args) {
        return true;
    }

}
