/*
 * Defines the course list cell type as "cc_cell_" plus WeikeListItemCell's simple name, giving
 * "cc_cell_WeikeListItemCell".
 */
package com.quavivik.ralnotor.discover.core.weike;

import com.quavivik.ralnotor.discover.core.weike.viewmodel.view.WeikeListItemCell;

public class Constants {

    private static final String CELL_PREFIX = "cc_cell_";
    private static final String CARD_PREFIX = "cc_card_";

    /**
     * 微课列表Cell
     */
    public static final String TYPE_CELL_WEIKE_LIST_CELL = CELL_PREFIX + WeikeListItemCell.class.getSimpleName();
}
