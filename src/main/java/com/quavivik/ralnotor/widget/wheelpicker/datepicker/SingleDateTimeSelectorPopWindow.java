package com.quavivik.ralnotor.widget.wheelpicker.datepicker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.widget.wheelpicker.DateObject;
import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A window at the bottom of the screen to pick one day (yyyy-MM-dd) on a wheel of the days from
 * {@code backDateRange} days before today to {@code futureDateRange} days after (today itself only
 * with {@code includeToday}). Done asks the listener to accept the day, then hands it on and
 * closes; the screen behind is dimmed while it shows.
 */
public class SingleDateTimeSelectorPopWindow implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    public interface DateTimePickerPopListener {
        /** false keeps the window open (the day is refused) */
        boolean validateSelectDateBeforeDone(String dateStr, Object extra);

        void onFinish(String dateStr, Object extra);
    }

    private final Activity context;
    private final int backDateRange;
    private final int futureDateRange;
    private final boolean includeToday;
    private final List<DateObject> days = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final PopupWindow popupWindow;
    private final View contentView;
    private final WheelPicker wheelPicker;
    private final TextView titleView;
    private DateTimePickerPopListener listener;
    private Object extra;

    private SingleDateTimeSelectorPopWindow(Builder builder) {
        context = builder.context;
        backDateRange = builder.backDateRange;
        futureDateRange = builder.futureDateRange;
        includeToday = builder.includeToday;
        contentView = LayoutInflater.from(context).inflate(R.layout.cc_widget_single_wheel_popwin, null);
        titleView = contentView.findViewById(R.id.tv_wheel_title);
        wheelPicker = contentView.findViewById(R.id.wheel_picker);
        wheelPicker.setVisibleItemCount(builder.visibleItemCount);
        wheelPicker.setOnItemSelectedListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        fillDays();
    }

    private void fillDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -backDateRange);
        for (int i = -backDateRange; i <= futureDateRange; i++) {
            if (i != 0 || includeToday) {
                days.add(new DateObject(calendar));
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        wheelPicker.setData(days);
    }

    public void setDateTimePickerPopListener(DateTimePickerPopListener listener) {
        this.listener = listener;
    }

    /** Shows the window on the given day (yyyy-MM-dd; today, or the nearest day, otherwise). */
    public void showPopWin(String dateStr, Object extra) {
        this.extra = extra;
        wheelPicker.setSelectedItemPosition(positionOf(dateStr));
        updateTitle();
        setWindowAlpha(0.6f);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private int positionOf(String dateStr) {
        Calendar wanted = Calendar.getInstance();
        if (dateStr != null) {
            try {
                wanted.setTime(format.parse(dateStr));
            } catch (ParseException ignored) {
                // an unreadable day opens on today
            }
        }
        String key = dayString(wanted.get(Calendar.YEAR), wanted.get(Calendar.MONTH) + 1, wanted.get(Calendar.DAY_OF_MONTH));
        int nearest = 0;
        for (int i = 0; i < days.size(); i++) {
            String day = dayString(days.get(i));
            if (day.equals(key)) {
                return i;
            }
            if (day.compareTo(key) < 0) {
                nearest = i;
            }
        }
        return nearest;
    }

    public void dismissPopWin() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** The day the wheel is on, yyyy-MM-dd. */
    public String getSelectedDate() {
        return days.isEmpty() ? null : dayString(days.get(wheelPicker.getCurrentItemPosition()));
    }

    private static String dayString(DateObject day) {
        return dayString(day.getYear(), day.getMonth(), day.getDay());
    }

    private static String dayString(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    private void updateTitle() {
        titleView.setText(getSelectedDate());
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }

    @Override
    public void onItemSelected(WheelPicker picker, WheelPicker.WheelDataElement data, int position) {
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            String date = getSelectedDate();
            if (listener != null) {
                if (!listener.validateSelectDateBeforeDone(date, extra)) {
                    return;
                }
                listener.onFinish(date, extra);
            }
        }
        dismissPopWin();
    }

    public static class Builder {
        private Activity context;
        private int backDateRange;
        private int futureDateRange;
        private int visibleItemCount = 3;
        private boolean includeToday = true;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBackDateRange(int days) {
            backDateRange = days;
            return this;
        }

        public Builder setFutureDateRange(int days) {
            futureDateRange = days;
            return this;
        }

        public Builder setVisibleItemCount(int visibleItemCount) {
            this.visibleItemCount = visibleItemCount;
            return this;
        }

        public Builder setIncludeToday(boolean includeToday) {
            this.includeToday = includeToday;
            return this;
        }

        public SingleDateTimeSelectorPopWindow build() {
            return new SingleDateTimeSelectorPopWindow(this);
        }
    }
}
