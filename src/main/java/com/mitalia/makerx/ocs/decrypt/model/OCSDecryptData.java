/*
 * Serializable holder for a status code, a message and a CoursewareModel payload. The two-argument
 * constructor leaves data null, and serialization needs CoursewareModel to be serializable
 * whenever data is set.
 */
package com.mitalia.makerx.ocs.decrypt.model;

import java.io.Serializable;

public class OCSDecryptData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int status;

    public String message;

    public CoursewareModel data;

    public OCSDecryptData(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public OCSDecryptData() {
    }

    @Override
    public String toString() {
        return "OCSDecryptData{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
