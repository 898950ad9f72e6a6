// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: the device
// identifier service of some phone makers. Only the members that the project calls.
package com.bun.miitmdid.interfaces;

/**
 * Called with the identifiers once the device's OAID service answers.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
