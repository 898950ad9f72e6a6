package com.quavivik.ralnotor.core.widget;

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
import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A window at the bottom of the screen to pick one of a list of named items (a group's category)
 * on a wheel. Done hands the picked index to the listener, which answers whether the window
 * closes; the screen behind is dimmed while it shows.
 */
public class CommonSelectorPopWindow implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    /** An item of the wheel: its name, and the id it stands for. */
    public static class PopItem implements WheelPicker.WheelDataElement {
        private final String name;
        private final Integer id;

        public PopItem(String name, Integer id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public Integer getId() {
            return id;
        }

        @Override
        public String getElementStr() {
            return name;
        }
    }

    private final Activity context;
    private final PopupWindow popupWindow;
    private final WheelPicker wheelPicker;
    private final TextView titleView;
    private final List<PopItem> items = new ArrayList<>();
    private Function1<Integer, Boolean> onWheelPickerSelectedListener;

    public CommonSelectorPopWindow(Activity context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.cc_widget_single_wheel_popwin, null);
        titleView = contentView.findViewById(R.id.tv_wheel_title);
        wheelPicker = contentView.findViewById(R.id.wheel_picker);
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
    }

    /** Shows the items with the wheel on the given index (the first item when it is out of range). */
    public void showPopWin(List<PopItem> popItems, int selectedIndex) {
        items.clear();
        items.addAll(popItems);
        wheelPicker.setData(items);
        wheelPicker.setSelectedItemPosition(selectedIndex >= 0 && selectedIndex < items.size() ? selectedIndex : 0);
        updateTitle();
        setWindowAlpha(0.6f);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Told the picked index on done; true closes the window. */
    public void setOnWheelPickerSelectedListener(Function1<Integer, Boolean> listener) {
        onWheelPickerSelectedListener = listener;
    }

    public void dismissPopWin() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public int getSelectedIndex() {
        return wheelPicker.getCurrentItemPosition();
    }

    private void updateTitle() {
        titleView.setText(items.isEmpty() ? null : items.get(getSelectedIndex()).getName());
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
        if (v.getId() == R.id.tv_ok && !items.isEmpty() && onWheelPickerSelectedListener != null
                && !Boolean.TRUE.equals(onWheelPickerSelectedListener.invoke(getSelectedIndex()))) {
            return;
        }
        dismissPopWin();
    }
}
