/*
 * Three progress states for an answer login: none, in progress and done.
 */
package com.quavivik.ralnotor.module.login;

public enum AnswerLoginStatus {
    STATUS_NONE,
    STATUS_ING,
    STATUS_DONE
}
