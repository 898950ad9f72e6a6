/*
 * Converts CSS lengths in PX, PT, EM or percent into whole pixel sizes, scaling by the player
 * coordinate scale only while a lesson is loaded. A second method scales an integer only when the
 * current item has version "3" and mCompulsoryFivePlay is false.
 */
package com.quavivik.htmlparse.style;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;

/**
 * @name StyleValueAdapter
 * @describe CSS尺寸值适配器
 */
public class StyleValueAdapter
{
    /**
     * 转换尺寸
     */
    public static int getAdaptValue(float $Value, StyleValue.Unit $Unit)
    {
        if ($Unit == StyleValue.Unit.PX)
        {
            $Value *= 1.0F;
        }
        else if ($Unit == StyleValue.Unit.PT)
        {
            // Points become pixels at 4/3, so 12pt gives 16.
            $Value = $Value * 4.0F / 3.0F;
        }
        else if ($Unit == StyleValue.Unit.EM)
        {
            // One em counts as 16 pixels, so 1.5em gives 24.
            $Value *= 16;
        }
        else if ($Unit == StyleValue.Unit.PERCENTAGE)
        {
            // Percentages are returned truncated and never scaled, so 50.7 gives 50.
            return (int)$Value;
        }
        if (OCSPlayerBusiness.instance().getLessonInfo() == null)// 如果没有课件播放，则不转换尺寸
        {
            return (int)$Value;
        }
        // Rounds after scaling, so 10px at scale 1.5 gives 15.
        return Math.round($Value * CoordinateUtils.getScale());
    }

    public static int getVersion3AdaptValue(int $value)
    {
        OCSItemEntity $ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if ($ocsItemEntity == null || !"3".equals($ocsItemEntity.mVersion) || $ocsItemEntity.mCompulsoryFivePlay)
        {
            return $value;
        }
        return Math.round($value * com.quavivik.ocs.player.utils.CoordinateUtils.getScale());
    }
}
