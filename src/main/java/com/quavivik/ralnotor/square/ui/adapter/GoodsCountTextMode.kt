package com.quavivik.ralnotor.square.ui.adapter

/**
 * Mode handed to RalnoTorGoodsDelegate through GoodsAdapter, which uses PURCHASE when none is given.
 */
enum class GoodsCountTextMode {
    PURCHASE,
    COLLECT,
    DISTRIBUTION_PROFIT
}
