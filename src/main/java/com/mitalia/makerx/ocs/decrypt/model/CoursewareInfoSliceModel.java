package com.mitalia.makerx.ocs.decrypt.model;

/**
 * One slice (page) of the courseware contents as the server sends it: the encrypted data and the
 * headers that tell how to decrypt it and whether more slices follow.
 */
public class CoursewareInfoSliceModel {

    public int errorCode;

    public String data;

    public String cipherKey;

    public String publicKey;

    public boolean isEncrypt;

    /**
     * Seconds the decrypted data may be used.
     */
    public long period;

    public String dataVerion;

    public int currentPage;

    public int totalNumber;

    public boolean isEnd;

    public String lastModified;
}
