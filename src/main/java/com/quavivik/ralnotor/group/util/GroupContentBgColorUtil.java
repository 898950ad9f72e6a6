/*
 * Works with solid colors for group content backgrounds in two independent ways.
 * getRsBitmapFromColor paints a 10×10 ARGB_8888 bitmap with one color, runs it through
 * RSImageUtils.buildBlurImage, logs the Palette dominant color of the result and returns the
 * blurred bitmap. matchBackgroundColor snaps an arbitrary cover color to the nearest of ten
 * background colors defined in the group module's resources. The two methods share no state and
 * can be called in any order.
 */
package com.quavivik.ralnotor.group.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.rsimagefilter.RSImageUtils;
import com.quavivik.ralnotor.group.R;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class GroupContentBgColorUtil {

    public static Bitmap getRsBitmapFromColor(Context context,int color){
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // May return null; then the Palette step is skipped and null goes back to the caller.
        Bitmap outBitmap = RSImageUtils.buildBlurImage(context, 10f, bitmap, 1f);
        if(outBitmap!=null)
        {
            Palette p = Palette.from(outBitmap).generate();
            // The argument is the fallback when Palette finds no dominant swatch; the picked value
            // and its channels are only logged, never returned.
            int colorPick = p.getDominantColor(color);//由此colorPick就得到大部分颜色
            int red = Color.red(colorPick);
            int green = Color.green(colorPick);
            int blue = Color.blue(colorPick);
            LogUtils.d("GroupContentBgColorUtil", "dominantColor :: " + colorPick);
            LogUtils.d("GroupContentBgColorUtil", "red           :: " + red);
            LogUtils.d("GroupContentBgColorUtil", "green         :: " + green);
            LogUtils.d("GroupContentBgColorUtil", "blue          :: " + blue);
        }
        return outBitmap;
    }

    public static int matchBackgroundColor(Context context, int coverColor) {
        LogUtils.d("GroupContentBgColorUtil", "coverColor :: " + coverColor);
        // Without a Context the resource colors cannot be loaded, so the input color is returned
        // unchanged.
        if (context == null) {
            return coverColor;
        }
        int targetColor = coverColor;
        int[] bgColor = new int[10];
        bgColor[0] = context.getResources().getColor(R.color.cc_group_content_bg_color_1);
        bgColor[1] = context.getResources().getColor(R.color.cc_group_content_bg_color_2);
        bgColor[2] = context.getResources().getColor(R.color.cc_group_content_bg_color_3);
        bgColor[3] = context.getResources().getColor(R.color.cc_group_content_bg_color_4);
        bgColor[4] = context.getResources().getColor(R.color.cc_group_content_bg_color_5);
        bgColor[5] = context.getResources().getColor(R.color.cc_group_content_bg_color_6);
        bgColor[6] = context.getResources().getColor(R.color.cc_group_content_bg_color_7);
        bgColor[7] = context.getResources().getColor(R.color.cc_group_content_bg_color_8);
        bgColor[8] = context.getResources().getColor(R.color.cc_group_content_bg_color_9);
        bgColor[9] = context.getResources().getColor(R.color.cc_group_content_bg_color_10);

        // 差值 -> 背景色，取差值最小的背景色
        Map<Integer, Integer> colorMap = new TreeMap<>();
        int[] colorDiff = new int[10];
        for (int index = 0; index < bgColor.length; ++index) {
            // Distance is taken on the whole packed ARGB int. For colors with equal alpha, a red
            // step weighs 65536, a green step 256 and a blue step 1. For example, 0xFF102030
            // against 0xFF112030 gives 65536, but against 0xFF102040 only 16.
            int diff = Math.abs(bgColor[index] - coverColor);
            colorDiff[index] = diff;
            // Equal distances share one TreeMap key, so a later palette entry overwrites an
            // earlier one with the same distance.
            colorMap.put(diff, bgColor[index]);
        }

        Arrays.sort(colorDiff);
        // After sorting, colorDiff[0] is the smallest distance, and its map entry is the chosen
        // background.
        targetColor = colorMap.get(colorDiff[0]);

        LogUtils.d("GroupContentBgColorUtil", "targetColor :: " + targetColor);
        return targetColor;
    }
}
