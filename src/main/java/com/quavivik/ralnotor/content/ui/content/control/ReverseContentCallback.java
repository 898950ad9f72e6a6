/*
 * Reports the result of a reservation with a success flag and a status.
 */
package com.quavivik.ralnotor.content.ui.content.control;

public interface ReverseContentCallback {
    void updateReserveStatus(boolean isSuccess, int status);
}
