package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * Which payment a course uses: the app's fast pay, or the web pay page.
 */
public class CoursePaySwitchVo implements Serializable {
    private boolean appFaskPay;
    private int appFastPay;

    public boolean isAppFaskPay() {
        return appFaskPay;
    }

    public int getAppFastPay() {
        return appFastPay;
    }
}
