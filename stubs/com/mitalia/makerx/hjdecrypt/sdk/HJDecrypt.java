/*
 * Stand-in for the maker's native decryption SDK (com.mitalia.makerx.hjdecrypt.sdk, a native
 * library that no registry serves and the project does not hold). It is the DRM of the lessons:
 * the key pair lives in native code, so here no key is made and nothing is decrypted. Every
 * decryption answers DECRYPT_UNAVAILABLE; content that the server sends unencrypted still plays,
 * since the decrypter does not ask this SDK for it.
 */
package com.mitalia.makerx.hjdecrypt.sdk;

import com.mitalia.makerx.hjdecrypt.sdk.model.JNIDecryptModel;

public class HJDecrypt {

    /**
     * The error code of a decryption that the absent native library cannot do.
     */
    public static final int DECRYPT_UNAVAILABLE = -1;

    private static final HJDecrypt INSTANCE = new HJDecrypt();

    public static HJDecrypt getInstance() {
        return INSTANCE;
    }

    /**
     * Leaves the model's public key empty: there is no key pair without the native library.
     */
    public JNIDecryptModel generatePubKey(JNIDecryptModel model) {
        return model;
    }

    public JNIDecryptModel doDecrypt(JNIDecryptModel model) {
        model.byteMing = null;
        model.errorCode = DECRYPT_UNAVAILABLE;
        return model;
    }
}
