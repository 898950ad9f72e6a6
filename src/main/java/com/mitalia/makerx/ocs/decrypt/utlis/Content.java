package com.mitalia.makerx.ocs.decrypt.utlis;

/**
 * Constants of the decrypt requests.
 */
public class Content {

    public static final int HTTPS_TATUS_SC_OK = 200;
}
