/*
 * Shows a short toast chosen by AnswerModel's pass type: ocs_widget_msg for type 2, and
 * ocs_tip_answer for any other value.
 */
package com.quavivik.ocs.playv5.utils;

import android.content.Context;

import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.utils.DialogUtils;

public class OCSWidgetUtils {

    public static void showToastShort(Context context){
        if (AnswerModel.getInstance().getPassCurrentType() == 2) {
            DialogUtils.showToastShort(context, R.string.ocs_widget_msg);
        } else {
            DialogUtils.showToastShort(context, R.string.ocs_tip_answer);
        }
    }
}
