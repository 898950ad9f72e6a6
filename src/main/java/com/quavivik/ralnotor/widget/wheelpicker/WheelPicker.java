package com.quavivik.ralnotor.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts (dates, hours, minutes, categories) that the user turns to pick one: the
 * framework's number picker showing the texts of its {@link WheelDataElement}s. The listener is
 * told each element the wheel stops on.
 */
public class WheelPicker extends NumberPicker {

    /** An element of a wheel: the text it shows. */
    public interface WheelDataElement {
        String getElementStr();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, WheelDataElement data, int position);
    }

    private final List<WheelDataElement> data = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    private int visibleItemCount = 3;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null && newVal >= 0 && newVal < data.size()) {
                    onItemSelectedListener.onItemSelected(WheelPicker.this, data.get(newVal), newVal);
                }
            }
        });
    }

    /** The wheel's elements; the wheel stays on the same position where the new data has it. */
    public void setData(List<? extends WheelDataElement> elements) {
        data.clear();
        if (elements != null) {
            data.addAll(elements);
        }
        String[] texts = new String[Math.max(1, data.size())];
        texts[0] = "";
        for (int i = 0; i < data.size(); i++) {
            String text = data.get(i) == null ? null : data.get(i).getElementStr();
            texts[i] = text == null ? "" : text;
        }
        int position = Math.min(getValue(), texts.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(position);
        setWrapSelectorWheel(false);
    }

    public List<WheelDataElement> getData() {
        return data;
    }

    /** Turns the wheel to a position (the listener is not told: the caller knows). */
    public void setSelectedItemPosition(int position) {
        if (position >= getMinValue() && position <= getMaxValue()) {
            setValue(position);
        }
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public WheelDataElement getCurrentItem() {
        int position = getValue();
        return position < data.size() ? data.get(position) : null;
    }

    /** How many rows the callers ask to see; the framework wheel always shows three. */
    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
