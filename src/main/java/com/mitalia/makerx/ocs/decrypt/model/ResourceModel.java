package com.mitalia.makerx.ocs.decrypt.model;

import java.io.Serializable;

/**
 * A downloadable resource package of a courseware.
 */
public class ResourceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String resourceUri;
}
