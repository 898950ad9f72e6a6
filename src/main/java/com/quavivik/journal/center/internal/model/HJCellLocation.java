package com.quavivik.journal.center.internal.model;

import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;

import java.util.List;

/**
 * Value holder filled by PrivacyProvider.getCellLocation, which never sets neighboringCellInfos.
 * fillInNotifierBundle writes nothing to the bundle.
 */
public class HJCellLocation extends CellLocation {
    public int lac;
    public int cid;
    public List<NeighboringCellInfo> neighboringCellInfos;

    @Override
    public void fillInNotifierBundle(Bundle m) {
    }
}
