/*
 * Callback that receives one check result as a request ID and a resource ID.
 */
package com.mitalia.makerx.ocs.decrypt.listener;

public interface DecryptCheckCallback {

    void onCheckResult(int requestID, String resourceID);

}
