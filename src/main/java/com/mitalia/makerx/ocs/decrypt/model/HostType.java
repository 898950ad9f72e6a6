package com.mitalia.makerx.ocs.decrypt.model;

/**
 * Which server a decrypt request goes to: the content interface or the file server.
 */
public enum HostType {
    INTERFACE,
    FILE
}
