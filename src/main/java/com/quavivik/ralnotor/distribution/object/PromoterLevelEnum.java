/*
 * Maps a promoter level number to its display name string and badge icon resource. The static
 * lookups test 10, then 20, and treat every other value as copper. So 30, and also unexpected
 * values such as 0 or 40, all get the copper name and icon.
 */
package com.quavivik.ralnotor.distribution.object;

import com.quavivik.ralnotor.distribution.R;

/**
 * 分销商等级名称枚举
 * */
public enum PromoterLevelEnum {

    GOLDEN_LEVEL(10, R.string.promote_golden, R.drawable.promoter_level_golden_icon),
    SILVER_LEVEL(20, R.string.promote_sliver, R.drawable.promoter_level_silver_icon),
    COPPER_LEVEL(30, R.string.promote_cropper, R.drawable.promoter_level_copper_icon);

    private int level;
    private int displayNameId;
    private int resId;

    PromoterLevelEnum(int level, int displayNameId, int resId) {
        this.level = level;
        this.displayNameId = displayNameId;
        this.resId = resId;
    }

    public static int getResId(int level) {
        if (GOLDEN_LEVEL.getLevel() == level) {
            return GOLDEN_LEVEL.getResId();
        } else if (SILVER_LEVEL.getLevel() == level) {
            return SILVER_LEVEL.getResId();
        }
        // COPPER_LEVEL's own value of 30 is never compared; copper is only reached as the
        // fallback.
        return COPPER_LEVEL.getResId();
    }

    public static int getDisplayNameId(int level) {
        if (GOLDEN_LEVEL.getLevel() == level) {
            return GOLDEN_LEVEL.getDisplayNameId();
        } else if (SILVER_LEVEL.getLevel() == level) {
            return SILVER_LEVEL.getDisplayNameId();
        }
        return COPPER_LEVEL.getDisplayNameId();
    }

    public int getLevel() {
        return level;
    }

    public int getDisplayNameId() {
        return displayNameId;
    }

    public int getResId() {
        return resId;
    }
}
