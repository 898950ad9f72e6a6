/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the
 * formats that AztecText applies (inline styles, paragraph blocks, links and rules).
 */
package org.wordpress.aztec;

public enum AztecTextFormat implements ITextFormat {
    FORMAT_NONE,
    FORMAT_BOLD,
    FORMAT_ITALIC,
    FORMAT_UNDERLINE,
    FORMAT_STRIKETHROUGH,
    FORMAT_LINK,
    FORMAT_PARAGRAPH,
    FORMAT_HEADING_1,
    FORMAT_HEADING_2,
    FORMAT_HEADING_3,
    FORMAT_HEADING_4,
    FORMAT_HEADING_5,
    FORMAT_HEADING_6,
    FORMAT_PREFORMAT,
    FORMAT_QUOTE,
    FORMAT_UNORDERED_LIST,
    FORMAT_ORDERED_LIST,
    FORMAT_HORIZONTAL_RULE;

    @Override
    public String getName() {
        return name();
    }

    boolean isInline() {
        return this == FORMAT_BOLD || this == FORMAT_ITALIC || this == FORMAT_UNDERLINE
                || this == FORMAT_STRIKETHROUGH || this == FORMAT_LINK;
    }

    /** 1 to 6 for a heading, 0 for any other format. */
    int headingLevel() {
        return this.ordinal() >= FORMAT_HEADING_1.ordinal() && this.ordinal() <= FORMAT_HEADING_6.ordinal()
                ? this.ordinal() - FORMAT_HEADING_1.ordinal() + 1 : 0;
    }
}
