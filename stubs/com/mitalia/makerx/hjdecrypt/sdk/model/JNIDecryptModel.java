/*
 * Stand-in for the model class of the maker's native decryption SDK (see HJDecrypt): what the
 * decrypter hands to the SDK and gets back. The decrypter caches it as JSON with Gson.
 */
package com.mitalia.makerx.hjdecrypt.sdk.model;

public class JNIDecryptModel {

    public int errorCode;

    public String pubKey;

    public String key;

    public String encrypt;

    public String data;

    public byte[] byteMing;

    public boolean isEncrypt;

    public long period;

    public long systemTime;

    public String dataVerion;

    public JNIDecryptModel() {
    }

    public JNIDecryptModel(int errorCode) {
        this.errorCode = errorCode;
    }
}
