/*
 * Holds string keys for QR messages: a type, success and cancel actions, and a result.
 */
package com.quavivik.hsinterface.qr

class QRMessage {

  companion object {
    const val QR_MESSAGE_TYPE = "qr_type"

    const val QR_MESSAGE_ACTION_SUCCESS = "qr_action_success"
    const val QR_MESSAGE_ACTION_CANCEL = "qr_action_cancel"

    const val QR_MESSAGE_RESULT = "qr_par_result"
  }
}
