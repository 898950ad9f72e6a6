/*
 * Maps an integer promoter application status code to the label string, background drawable and
 * text colour used to show it. The static lookups compare the code against each constant's id in
 * turn and fall back to APPLYING for unknown codes. The per-constant label and background getters
 * are private, so outside code reaches those values only through a status code.
 */
package com.quavivik.ralnotor.distribution.object;

import com.quavivik.ralnotor.distribution.R;

/**
 * 申请状态枚举
 * */
public enum PromoterApplyStatusEnum {

    /**
     * Only the pending state has its own background and white text. ACCEPTED, REJECTED and
     * RELIEVED share one background drawable and the gray colour, so they differ only in their
     * label.
     */
    APPLYING(1, R.string.promote_apply_agree, R.drawable.promote_promoter_apply_initial, R.color.white),
    ACCEPTED(2, R.string.promote_apply_agreed, R.drawable.promote_promoter_apply_approved, R.color.promote_font_color_gray),
    REJECTED(-1, R.string.promote_apply_rejected, R.drawable.promote_promoter_apply_approved, R.color.promote_font_color_gray),
    RELIEVED(-5, R.string.promote_apply_relieved, R.drawable.promote_promoter_apply_approved, R.color.promote_font_color_gray);

    private int id;
    private int displayNameId;
    private int bgResId;
    private int nameColor;

    PromoterApplyStatusEnum(int id, int displayNameId, int bgResId, int nameColor) {
        this.id = id;
        this.displayNameId = displayNameId;
        this.bgResId = bgResId;
        this.nameColor = nameColor;
    }

    /**
     * Only 1, 2, -1 and -5 are matched. Any other id gets APPLYING's label.
     */
    public static int getDisplayNameId(int id) {
        if (id == APPLYING.getId()) {
            return APPLYING.getDisplayNameId();
        } else if (id == ACCEPTED.getId()) {
            return ACCEPTED.getDisplayNameId();
        } else if (id == REJECTED.getId()) {
            return REJECTED.getDisplayNameId();
        } else if (id == RELIEVED.getId()) {
            return RELIEVED.getDisplayNameId();
        }

        // For example, id 2 stops at the second branch and returns ACCEPTED's label, while id 0
        // fails all four checks and reaches this line.
        return APPLYING.getDisplayNameId();
    }

    /**
     * The same fallback applies: ids other than 1, 2, -1 and -5 get APPLYING's background.
     */
    public static int getBgResId(int id) {
        if (id == APPLYING.getId()) {
            return APPLYING.getBgResId();
        } else if (id == ACCEPTED.getId()) {
            return ACCEPTED.getBgResId();
        } else if (id == REJECTED.getId()) {
            return REJECTED.getBgResId();
        } else if (id == RELIEVED.getId()) {
            return RELIEVED.getBgResId();
        }

        return APPLYING.getBgResId();
    }

    /**
     * Ids other than 1, 2, -1 and -5 get APPLYING's white colour.
     */
    public static int getNameColor(int id) {
        // This static overload takes a status code, while the instance getNameColor() below reads
        // a constant directly. Both return a colour resource id rather than a resolved colour
        // value.
        if (id == APPLYING.getId()) {
            return APPLYING.getNameColor();
        } else if (id == ACCEPTED.getId()) {
            return ACCEPTED.getNameColor();
        } else if (id == REJECTED.getId()) {
            return REJECTED.getNameColor();
        } else if (id == RELIEVED.getId()) {
            return RELIEVED.getNameColor();
        }

        return APPLYING.getNameColor();
    }

    private int getDisplayNameId() {
        return displayNameId;
    }

    private int getBgResId() {
        return bgResId;
    }

    public int getId() {
        return id;
    }

    public int getNameColor() {
        return nameColor;
    }
}
