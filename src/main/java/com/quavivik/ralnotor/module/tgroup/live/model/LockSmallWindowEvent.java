/*
 * Deprecated event that pairs an allow or disallow key for small-window clicks with a
 * WareFragment.Type. The type can be replaced after construction through setType.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.presenter.Event;

@DoNotStrip
@Deprecated
public class LockSmallWindowEvent extends Event {

    /**
     * Only the values 7 and 8 separate these two keys from other event classes' keys that reuse
     * the same numbers.
     */
    public static final int SMALL_WINDOW_CLICK_ALLOW = 7;
    public static final int SMALL_WINDOW_CLICK_DISALLOW = 8;

    private WareFragment.Type type;

    public LockSmallWindowEvent(int key, WareFragment.Type type) {
        super(key);
        this.type = type;
    }

    public WareFragment.Type getType() {
        return type;
    }

    public void setType(WareFragment.Type type) {
        this.type = type;
    }


}
