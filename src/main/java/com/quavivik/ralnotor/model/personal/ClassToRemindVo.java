/*
 * Response wrapper that extends BaseVo and carries one ClassToRemindDataVo payload under data,
 * read and replaced through its getter and setter.
 */
package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.base.BaseVo;

@DoNotStrip
public class ClassToRemindVo extends BaseVo {
    /**
     The timetable of Class to receive reminders
     */
    private ClassToRemindDataVo data;

    public ClassToRemindDataVo getData() {
        return data;
    }

    public void setData(ClassToRemindDataVo data) {
        this.data = data;
    }
}
