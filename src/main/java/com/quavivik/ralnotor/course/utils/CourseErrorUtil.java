/*
 * Resolves a course error code to text through the shared error-code lookup under the course key,
 * with a default, and shows it as a short toast.
 */
package com.quavivik.ralnotor.course.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;

/**
 * 课程相关错误处理util
 */
public class CourseErrorUtil {
    public static final String COURSE_ERROR_CODE_NAME = "cc_course";

    public static void handleErrorCode(Context context, Integer errorCode, String defMessage) {
        String errorMessage = ErrorCodeUtil.getErrorMessage(context, COURSE_ERROR_CODE_NAME, errorCode, defMessage);
        // Null or empty lookup results are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShortToast(context, errorMessage);
        }
    }
}
