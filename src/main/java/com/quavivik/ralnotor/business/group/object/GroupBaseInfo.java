package com.quavivik.ralnotor.business.group.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * What the pages of a group need before the user joins it: its name, price, how it verifies
 * new members, whether it is full or stopped selling.
 */
@DoNotStrip
public class GroupBaseInfo implements Serializable {

    private int groupId;
    private String groupName;
    /** The price as the server sends it, shown as it is in the join dialog. */
    private String price;
    private int verifyType;
    private boolean charge;
    private boolean full;
    private boolean groupStopSell;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPrice() {
        return price;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public boolean isCharge() {
        return charge;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isGroupStopSell() {
        return groupStopSell;
    }
}
