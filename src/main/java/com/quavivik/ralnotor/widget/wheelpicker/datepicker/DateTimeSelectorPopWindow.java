package com.quavivik.ralnotor.widget.wheelpicker.datepicker;

import android.app.Activity;

/**
 * The date, hour and minute picker window under the name the program editor imports: the pop
 * window package's {@link com.quavivik.ralnotor.widget.popwindow.DateTimeSelectorPopWindow}.
 */
public class DateTimeSelectorPopWindow extends com.quavivik.ralnotor.widget.popwindow.DateTimeSelectorPopWindow {

    public DateTimeSelectorPopWindow(Activity context) {
        super(context);
    }
}
