package com.quavivik.journal.center.internal.model;

import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;

import java.util.List;

/**
 * Value holder filled by PrivacyProvider.getCellLocation, which never sets neighboringCellInfos.
 * fillInNotifierBundle writes nothing to the bundle, and setStateInvalid changes nothing.
 */
public class HJCellLocation extends CellLocation {
    public int lac;
    public int cid;
    public List<NeighboringCellInfo> neighboringCellInfos;

    @Override
    public void fillInNotifierBundle(Bundle m) {
    }

    @Override
    public void setStateInvalid() {
    }

    @Override
    public boolean isEmpty() {
        return lac == 0 && cid == 0;
    }
}
