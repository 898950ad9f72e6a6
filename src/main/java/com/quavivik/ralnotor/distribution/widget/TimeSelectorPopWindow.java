/*
 * Base class for a bottom popup holding three wheel pickers (date, hour, minute) plus cancel and
 * done buttons. The constructor inflates the layout, creates a focusable full-width PopupWindow
 * and wires the buttons. It then calls bindItemSelectedListener; initWheelData runs on each
 * showPopWin, and save runs when done is tapped. All three of these hooks are empty here. Showing
 * the popup dims the host activity's window to alpha 0.6, and the dismiss listener restores it to
 * 1.0.
 */
package com.quavivik.ralnotor.distribution.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker;

public class TimeSelectorPopWindow implements View.OnClickListener
{
    private static final String TAG = "TimeSelectorPopWindow";
    private ViewGroup mContentView;
    
    private Activity mContext;
    
    protected WheelPicker mDatePicker, mHourPicker, mMinutePicker;

    private TextView mBtnCancel, mBtnDone;

    private static int WHEEL_VISIABLE_ITEM = 5;
    
    protected TextView mTvDateTimeResult;
    
    private PopupWindow mPopupWindow;
    
    protected View mBindView;
    
    public TimeSelectorPopWindow(Activity context)
    {
        this.mContext = context;
        // initLayout reaches bindItemSelectedListener, so a subclass override runs before the
        // subclass's own field initializers do.
        initLayout();
    }
    
    public static interface DateTimePickerPopListener
    {
        void onFinish(String selectedDate, View bindView);

        boolean validateSelectDateBeforeDone(String selectedDate, View bindView);
    }
    
    @Override
    public void onClick(View view)
    {
        int vId = view.getId();
        // Done only calls save(); this class does not dismiss on done, so a subclass's save
        // decides when the popup closes.
        if (vId == R.id.tv_cancel)
        {
            cancel();
        }
        else if (vId == R.id.tv_ok)
        {
            save();
        }
    }
    
    private void initLayout()
    {
        mContentView = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.promote_day_picker_popwin, null);
        initPopWindow();
        initDateTimePickerView();
    }
    
    private void initPopWindow()
    {
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background, so only the inflated layout is drawn.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.promote_popup_window);
        // 关闭时恢复窗口背景透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss()
            {
                // Undoes the 0.6 dimming applied in showPopWin, however the popup gets closed.
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mContext.getWindow().setAttributes(lp);
            }
        });
    }
    
    private void initDateTimePickerView()
    {
        mTvDateTimeResult = (TextView)mContentView.findViewById(R.id.tv_date_time);
        mDatePicker = (WheelPicker)mContentView.findViewById(R.id.date_picker);
        mHourPicker = (WheelPicker)mContentView.findViewById(R.id.hour_picker);
        mMinutePicker = (WheelPicker)mContentView.findViewById(R.id.minute_picker);
        mBtnCancel = (TextView)mContentView.findViewById(R.id.tv_cancel);
        mBtnDone = (TextView)mContentView.findViewById(R.id.tv_ok);
        mBtnCancel.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
        // Each wheel shows five rows at a time.
        mDatePicker.setVisibleItemCount(WHEEL_VISIABLE_ITEM);
        mHourPicker.setVisibleItemCount(WHEEL_VISIABLE_ITEM);
        mMinutePicker.setVisibleItemCount(WHEEL_VISIABLE_ITEM);
        bindItemSelectedListener();
    }
    
    protected void initWheelData(String curSelectedDtStr)
    {
    }

    public void showPopWin(String curSelectDtStr, View bindView)
    {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.6f;
        mContext.getWindow().setAttributes(lp);

        // Stored before initWheelData runs, so subclasses can read it while filling the wheels.
        mBindView = bindView;

        initWheelData(curSelectDtStr);
        mPopupWindow.showAtLocation(mContentView.<View>findViewById(R.id.tv_cancel), Gravity.BOTTOM, 0, 0);
    }
    
    public void dismissPopWin()
    {
        // Dismisses only while showing, so repeated calls have no effect.
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }

    private void cancel()
    {
        dismissPopWin();
    }
    
    protected void save()
    {
    }

    protected void bindItemSelectedListener()
    {
    }
}
