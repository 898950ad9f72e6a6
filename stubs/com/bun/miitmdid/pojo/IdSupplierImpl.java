// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: the device
// identifier service of some phone makers. Only the members that the project calls.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * A supplier with no identifiers: OAID not supported.
 */
public class IdSupplierImpl implements IdSupplier {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public String getOAID() {
        return "";
    }
}
