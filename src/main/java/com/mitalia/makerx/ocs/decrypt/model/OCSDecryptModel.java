/*
 * Mutable pair of a status code and a byte array that OCSDecrypterInterface.doDecrypt returns.
 */
package com.mitalia.makerx.ocs.decrypt.model;

public class OCSDecryptModel {

    public int status;

    public byte[] data;

    public OCSDecryptModel(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public OCSDecryptModel() {
    }

}
