/*
 * Bottom popup with three wheels (day, hour, minute) that lets the user pick a date and time and
 * hands it back as a yyyy-MM-dd HH:mm string. The constructor inflates the layout and wires the
 * listeners. showPopWin dims the host window, seeds the five date/time fields from the given
 * string or the current time, fills the wheels and shows the popup. Wheel selections update those
 * fields and a live label. The done button asks the listener to validate, then reports and closes,
 * and the dismiss handler restores full window opacity.
 */
package com.quavivik.ralnotor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.widget.wheelpicker.DateObject;
import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker;
import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker.OnItemSelectedListener;
import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker.WheelDataElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateTimeSelectorPopWindow implements OnClickListener, OnItemSelectedListener
{
	private static final String TAG = DateTimeSelectorPopWindow.class.getSimpleName();
	private Activity mContext = null;
	private ViewGroup mContentView;
	private PopupWindow mPopupWindow;

	private DateTimePickerPopListener mPopListener;
	private TextView mTvDateTimeResult;

	private WheelPicker mDatePicker;
	private WheelPicker mHourPicker;
	private WheelPicker mMinutePicker;

	private TextView mBtnCancel;
	private TextView mBtnDone;

	private int mYear;
	/**
	 * Stored 1-based (1 to 12), unlike Calendar.MONTH.
	 */
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	/**
	 * Rows shown at once on each wheel.
	 */
	private static int WHEEL_VISIABLE_ITEM = 5;

	/**
	 * Days listed before and after the seed day on the date wheel.
	 */
	private static int BACK_DATE_DAY_RANGE = 600;
	private static int FUTURE_DATE_DAY_RANGE = 600;
	/**
	 * View passed to showPopWin and handed back unchanged to both listener calls.
	 */
	private View mBindView;

	public DateTimeSelectorPopWindow(Activity context)
	{
		this.mContext = context;
		initLayout();
	}

	public void setDateTimePickerPopListener(DateTimePickerPopListener listener)
	{
		mPopListener = listener;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_cancel:
			cancel();
			break;
		case R.id.tv_ok:
			save();
			break;
		}
	}

	@Override
	public void onItemSelected(WheelPicker picker, WheelDataElement data, int position)
	{
		// Only DateObject rows carry date parts; anything else, including null, leaves the
		// selection as it is.
		if (data == null || !(data instanceof DateObject))
		{
			return;
		}

		DateObject dateData = (DateObject) data;

		// Each wheel owns its own fields: the date wheel sets year, month and day together, and
		// the other wheels set one field each.
		switch (picker.getId())
		{
		case R.id.date_picker:
			mYear = dateData.getYear();
			mMonth = dateData.getMonth();
			mDay = dateData.getDay();
			break;
		case R.id.hour_picker:
			mHour = dateData.getHour();
			break;
		case R.id.minute_picker:
			mMinute = dateData.getMinute();
			break;
		}
		// Refreshes the label after every wheel change so it always shows the five fields.
		updateSelectedDateTime();
	}

	private void initLayout()
	{
		mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate( R.layout.datetime_picker_popwin, null );

		initPopWindow();
		initDateTimePickerView();
	}

	private void initPopWindow()
	{

		// Full width and wrapped height, focusable so the wheels and buttons receive input.
		mPopupWindow = new PopupWindow( mContentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true );
		mPopupWindow.setBackgroundDrawable( new ColorDrawable( 0x00000000 ) );
		mPopupWindow.setFocusable( true );
		mPopupWindow.setOnDismissListener( new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Undoes the dimming applied in showPopWin, whatever caused the dismissal.
				WindowManager.LayoutParams wlp = mContext.getWindow().getAttributes();
				wlp.alpha = 1.0f;
				mContext.getWindow().setAttributes( wlp );

			}
		} );
	}

	// 初始化控件的基本属性
	private void initDateTimePickerView()
	{
		mTvDateTimeResult = (TextView) mContentView.findViewById( R.id.tv_date_time );
		mDatePicker = (WheelPicker) mContentView.findViewById( R.id.date_picker );
		mHourPicker = (WheelPicker) mContentView.findViewById( R.id.hour_picker );
		mMinutePicker = (WheelPicker) mContentView.findViewById( R.id.minute_picker );
		mBtnCancel = (TextView) mContentView.findViewById( R.id.tv_cancel );
		mBtnDone = (TextView) mContentView.findViewById( R.id.tv_ok );

		mBtnCancel.setOnClickListener( this );
		mBtnDone.setOnClickListener( this );

		mDatePicker.setOnItemSelectedListener( this );
		mDatePicker.setVisibleItemCount(WHEEL_VISIABLE_ITEM);
		mHourPicker.setOnItemSelectedListener( this );
		mHourPicker.setVisibleItemCount(WHEEL_VISIABLE_ITEM);
		mMinutePicker.setOnItemSelectedListener( this );
		mMinutePicker.setVisibleItemCount(WHEEL_VISIABLE_ITEM);
	}

	/**
	 * Seeds the fields from dateStr (parsed by DateTimeUtils), or from now when it is null. Then
	 * it refills all three wheels so that row 0 of the hour and minute wheels and the seed day's
	 * row of the date wheel match those fields.
	 */
	private void initWheelData(String dateStr)
	{
		Calendar calendar = Calendar.getInstance();
		if (dateStr != null)
		{
			Date date = DateTimeUtils.getDateFromStringWithHourAndMinute( dateStr );
			LogUtils.d( TAG, "input dateStr:" + dateStr );
			calendar.setTime( date );
		}

		mYear = calendar.get( Calendar.YEAR );
		// Calendar months are 0-based; adding 1 gives the 1-based month used for display and
		// output.
		mMonth = calendar.get( Calendar.MONTH ) + 1;
		mDay = calendar.get( Calendar.DATE );
		mHour = calendar.get( Calendar.HOUR_OF_DAY );
		mMinute = calendar.get( Calendar.MINUTE );
		// Truncates downward, e.g. 37 becomes 35 and 4 becomes 0.
		mMinute = mMinute / 5 * 5;  //以5分钟为一个单位

		updateSelectedDateTime();

		// initDayList shifts this calendar, so the fields above must be read before this call.
		ArrayList<WheelDataElement> pastFutureDays = initDayList( calendar );
		mDatePicker.setData( pastFutureDays );
		// initDayList steps back 600 days and then adds a day before each row, so its first row is
		// 599 days before the seed and index 599 is the seed day itself.
		mDatePicker.setSelectedItemPosition( BACK_DATE_DAY_RANGE - 1 );

		ArrayList<WheelDataElement> todayHours = new ArrayList<WheelDataElement>();
		for (int i = 0; i < 24; i++)
		{
			// Row i holds mHour + i, so row 0 equals the seeded hour.
			todayHours.add( new DateObject( mHour + i, -1, true ) );
		}

		mHourPicker.setData( todayHours );
		mHourPicker.setSelectedItemPosition( 0 );

		ArrayList<WheelDataElement> todayMinutes = new ArrayList<WheelDataElement>();
		for (int i = 0; i < 60; i = i + 5)
		{
			// Twelve rows 5 minutes apart, starting from the rounded minute; row 0 equals mMinute.
			todayMinutes.add( new DateObject( -1, mMinute + i, false ) );
		}

		mMinutePicker.setData( todayMinutes );
		mMinutePicker.setSelectedItemPosition( 0 );
	}

	/**
	 * show pop window
	 * 
	 * @param dateStr
	 * @param bindView
	 */
	public void showPopWin(String dateStr, View bindView)
	{

		// 设置弹出半透明
		WindowManager.LayoutParams wlp = mContext.getWindow().getAttributes();
		// Dims the host window; the dismiss listener set in initPopWindow restores it to 1.0.
		wlp.alpha = 0.6f;
		mContext.getWindow().setAttributes( wlp );
		this.mBindView = bindView;
		// Resets the fields and wheels on every show, so a previous selection does not carry over.
		initWheelData( dateStr );
		mPopupWindow.showAtLocation( (View) mContentView.findViewById( R.id.tv_cancel ), Gravity.BOTTOM, 0, 0 );
	}

	/**
	 * 
	 * 关闭PopWindow
	 */
	public void dismissPopWin()
	{
		if (mPopupWindow != null && mPopupWindow.isShowing())
		{
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 
	 * cancel
	 */
	private void cancel()
	{
		// Closes without calling the listener.
		dismissPopWin();
	}

	/**
	 * 
	 * validate and report the selected date, then close
	 */
	private void save()
	{
		if (mPopListener != null)
		{
			// A false result keeps the popup open with the current selection. With no listener
			// set, done just closes the popup.
			if (!mPopListener.validateSelectDateBeforeDone( getCurrentDate(), mBindView ))
			{
				return;
			}
			mPopListener.onFinish( getCurrentDate(), mBindView );
			LogUtils.d( TAG, "output dateStr:" + getCurrentDate() );
		}
		dismissPopWin();
	}

	private void updateSelectedDateTime()
	{
		String month = mMonth + "月";
		String day = mDay + "日";
		String dateTime = mYear + "年" + month + day;

		// Zero-pads hour and minute (e.g. 7 becomes "07") but not month or day, and puts a unit
		// character after each part.
		String hour = (mHour < 10 ? ("0" + mHour) : mHour) + "点";
		String minute = (mMinute < 10 ? ("0" + mMinute) : mMinute) + "分";

		mTvDateTimeResult.setText( dateTime + " " + hour + minute );
	}

	/**
	 * get current selected date yyyy-MM-dd HH:mm
	 * 
	 * @return
	 */
	private String getCurrentDate()
	{
		// Pads each part below 10 with a leading zero, e.g. month 3, day 9, hour 8 and minute 5
		// give "03", "09", "08" and "05". The year is printed as it is.
		String month = String.valueOf( mMonth < 10 ? ("0" + mMonth) : mMonth );
		String day = String.valueOf( mDay < 10 ? ("0" + mDay) : mDay );
		String hour = String.valueOf( mHour < 10 ? ("0" + mHour) : mHour );
		String minute = String.valueOf( mMinute < 10 ? ("0" + mMinute) : mMinute );

		return String.format( "%s-%s-%s %s:%s", mYear, month, day, hour, minute );

	}

	private ArrayList<WheelDataElement> initDayList(Calendar calendar)
	{
		ArrayList<WheelDataElement> pastFutureDays = new ArrayList<WheelDataElement>();
		// Changes the caller's calendar; after the loop it sits 600 days after the seed day.
		calendar.add( Calendar.DAY_OF_YEAR, -BACK_DATE_DAY_RANGE );

		// Builds 1200 rows, from the seed day minus 599 through the seed day plus 600, inclusive.
		for (int i = 0; i < (BACK_DATE_DAY_RANGE + FUTURE_DATE_DAY_RANGE); ++i)
		{
			calendar.add( Calendar.DAY_OF_YEAR, 1 );
			pastFutureDays.add( new DateObject( calendar ) );
		}
		return pastFutureDays;
	}

	/**
	 * Callbacks for the done button; both receive the picked string and the view given to
	 * showPopWin.
	 */
	public interface DateTimePickerPopListener
	{
		boolean validateSelectDateBeforeDone(String pickedDate, View bindView);

		void onFinish(String pickedDate, View bindView);
	}

}
