package com.quavivik.ralnotor.discover.core.ancient.data.convert.mock;

import java.util.List;

/** A banner or icon card: its cells are MockBannerItems. */
public class MockBannerCard extends BaseCard {
    public List<? extends MockBannerItem<?>> items;
}
