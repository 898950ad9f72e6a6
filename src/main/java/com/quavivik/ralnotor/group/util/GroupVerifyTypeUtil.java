/*
 * Builds and labels lists of join-condition codes for a group. createVerifyType derives integer
 * codes from an existing condition and a sale flag. convertVerifyType and getVerifyTypeName turn
 * those codes into display strings from the group module resources. Every code the first method
 * can emit (0 to 3) has a label case in the second.
 */
package com.quavivik.ralnotor.group.util;

import android.content.Context;

import com.quavivik.ralnotor.group.R;

import java.util.ArrayList;
import java.util.List;

public class GroupVerifyTypeUtil {

    /**
     * 根据即将传递给后台的字段值研发新的类型
     * @param oldType       群组原限定条件
     * @param isSale        是否是限售
     * @return 新的限定条件
     */
    public static List<Integer> createVerifyType(int oldType, boolean isSale) {
        List<Integer> vTypes = new ArrayList<>();

        // oldType 3 yields [2, 3], or [3] when isSale is set. oldType 1 and 2 yield [0, 1, 2], or
        // [0, 1] when isSale is set. Any other value yields an empty list.
        switch (oldType) {
            case 3: {
                if (!isSale) {
                    vTypes.add(2);
                }
                vTypes.add(3);
                break;
            }
            case 1: {
                vTypes.add(0);
                vTypes.add(1);
                if (!isSale) {
                    vTypes.add(2);
                }
                break;
            }
            case 2: {
                vTypes.add(0);
                vTypes.add(1);
                if (!isSale) {
                    vTypes.add(2);
                }
                break;
            }
            default:
                break;
        }

        return vTypes;
    }

    /**
     * 限定条件转换：整数限定条件 -> 文本型限定条件
     * @param verifyTypes   整数类限定条件
     * @return              文本型限定条件
     */
    public static List<String> convertVerifyType(Context context, List<Integer> verifyTypes, int businessType) {
        List<String> vTypes = new ArrayList<>();
        // verifyTypes must be non-null. The output keeps the input order and length, with an empty
        // string for each unknown code.
        for (int index = 0, len = verifyTypes.size(); index < len; ++index) {
            vTypes.add(getVerifyTypeName(context, verifyTypes.get(index), businessType));
        }
        return vTypes;
    }

    /**
     * 获取限定条件文本
     * @param verifyType    限定条件(数值型)
     * @return              限定条件(文本型)
     */
    public static String getVerifyTypeName(Context context, int verifyType, int businessType) {
        String verifyTypeName = "";
        switch (verifyType) {
            case 2:
                // Code 2 picks its label by business type: 3 uses cc_group_stop_sell, and every
                // other value uses cc_group_verify_forbid.
                if (businessType == 3) {
                    verifyTypeName = context.getString(R.string.cc_group_stop_sell);
                } else {
                    verifyTypeName = context.getString(R.string.cc_group_verify_forbid);
                }
                break;
            case 3:
                verifyTypeName = context.getString(R.string.cc_group_verify_charge);
                break;
            case 0:
                verifyTypeName = context.getString(R.string.cc_group_verify_auto);
                break;
            case 1:
                verifyTypeName = context.getString(R.string.cc_group_verify_authority_need);
                break;
            // Unknown codes return the empty initial value rather than failing.
            default:
                break;
        }

        return verifyTypeName;
    }
}
