/*
 * Two whiteboard display helpers: one fits an image into a target area while keeping its aspect
 * ratio and centring it, and one picks the display name of the user who performed a whiteboard
 * authorization.
 */
package com.quavivik.ralnotor.module.tgroup.util;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.logic.object.TGroupUserInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;

public class WBDisplayUtil {
    /**
     * 计算图片的尺寸
     *
     * @param wUnit  图片的初始宽度
     * @param hUnit  图片的初始高度
     * @param wPhone 宽度需要铺满的宽度
     * @param hPhone 高度需要铺满的高度
     * @return 返回图片的尺寸
     */
    public static int[] getSize(int wUnit, int hUnit, int wPhone, int hPhone) {
        // Result layout is width, height, x offset, y offset. Example: a 400x300 image in
        // 1080x1920 takes the else branch, giving width 1080, height 300*1080/400=810, and offsets
        // 0 and (1920-810)/2=555.
        int[] sizes = {0, 0, 0, 0};
        // 图片w/h比例小于实际wp/hp比例
        if ((wPhone * 1.0F / hPhone) > (wUnit * 1.0F / hUnit)) {
            // 平铺高度
            sizes[1] = hPhone;
            // 平铺宽度
            sizes[0] = (int) (wUnit * hPhone * 1.0F / hUnit);
        }
        // 图片w/h比例不小于实际wp/hp比例
        else {
            // 平铺宽度
            sizes[0] = wPhone;
            // 平铺高度
            sizes[1] = (int) (hUnit * wPhone * 1.0F / wUnit);
        }
        sizes[2] = (wPhone - sizes[0]) / 2;
        sizes[3] = (hPhone - sizes[1]) / 2;

        return sizes;
    }

    /**
     * 解析出是谁操作
     *
     * @param notify
     * @return
     */
    public static String getLecture(TGroupWBAuthorizeNotify notify) {
        int size = (notify.getList() == null ? 0 : notify.getList().size());
        String lecture = "";
        for (int i = 0; i < size; i++) {
            TGroupUserInfo info = notify.getList().get(i);
            if (info != null) {
                // The display name prefers the group nick, then the nick, then the account; a
                // later match overwrites an earlier one, and with no match or no list the result
                // is empty.
                if (notify.getOperatorId() == info.getUserId()) {
                    lecture = TextUtils.isEmpty(info.getGNick()) ? (TextUtils
                            .isEmpty(info.getNick()) ? info.getAccount() : info.getNick()) : info.getGNick();
                }
            }
        }
        return lecture;
    }
}
