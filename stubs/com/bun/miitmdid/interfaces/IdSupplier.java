// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: the device
// identifier service of some phone makers. Only the members that the project calls.
package com.bun.miitmdid.interfaces;

/**
 * The identifiers the device's OAID service hands out.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
