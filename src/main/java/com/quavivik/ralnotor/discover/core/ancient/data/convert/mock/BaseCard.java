package com.quavivik.ralnotor.discover.core.ancient.data.convert.mock;

import java.io.Serializable;

/**
 * A Tangram card built on the device from the server's channel data (ConvertHelper): its
 * container type, style, header and footer, serialized with Gson into the card JSON that Tangram
 * reads.
 */
public class BaseCard implements Serializable {
    public String type;
    public StyleEntity style;
    public HeaderEntity header;
    public FooterEntity footer;

    /** A card's style as Tangram reads it (strings, as in the card JSON). */
    public static class StyleEntity implements Serializable {
        public String bgColor;
        public String margin;
        public String autoScroll;
        public String infinite;
        public String indicatorImg1;
        public String indicatorImg2;
        public String indicatorGap;
        public String pageHeight;
    }

    /** The card's title row: its title, cell type and where "more" goes. */
    public static class HeaderEntity implements Serializable {
        public String title;
        public int type;
        public HeaderFooterDataEntity data;
    }

    /** The card's "more" row. */
    public static class FooterEntity implements Serializable {
        public String title;
        public int type;
        public HeaderFooterDataEntity data;
    }

    /** Where a header or footer leads, and the channel, floor and BI category it belongs to. */
    public static class HeaderFooterDataEntity implements Serializable {
        public String schemeUrl;
        public String floorId;
        public String channelId;
        public String category;
    }
}
