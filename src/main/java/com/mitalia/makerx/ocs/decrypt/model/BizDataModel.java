package com.mitalia.makerx.ocs.decrypt.model;

/**
 * The answer of a renewal: status 0 when the courseware may still be used, with the business data
 * of the user's sign.
 */
public class BizDataModel {

    public int status;

    public String data;
}
