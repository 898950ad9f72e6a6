package com.quavivik.ocs.playv5.listener;

import com.quavivik.ocs.player.entity.OCSPageTime;

/**
 * Callback when a rule in ruler view was clicked. Player should seek to time at the rule.
 *
 */
public interface OnRuleClickListener {
    /**
     * @param pageTime
     *          The page clicked.
     */
    public void onRuleClick(OCSPageTime pageTime);
}
