package com.quavivik.supermenu.view;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.quavivik.supermenu.R;
import com.quavivik.supermenu.interf.IViewProtocol;

/** 游标View类 */
public class CursorView extends View {

	/** 默认初始游标 */
	public static int DEFAULT_DRAWABLE = R.mipmap.sword_select_cursor;

	//左右游标默认图片
	public static int selector_left_drawable = R.drawable.sword_ic_icon_bar_left;
	public static int selector_right_drawable = R.drawable.sword_ic_icon_bar_right;

	/** 自己不是window，是内容容器 */
	private final PopupWindow 	mContainer;			

	/**
	 * The boolean value is began start cursor,
	 * if not Ends cursor.
	 */
	private boolean mIsStart;

	/**
	 * If is being dragged
	 */
	private boolean mIsDragging;

	/**
	 * coordinate wave value
	 */
	private int mAdjustX;
	private int mAdjustY;

	/**
	 * current coordinate
	 */
	private int mCurX;
	private int mCurY;

	/**
	 * View width and height
	 */
	private int mWidth;
	private int mHeight;
	private Drawable mDrawable;

	/**
	 * offset coordinates
	 */
	private int mHotspotX;
	private int mHotspotY;

	private IViewProtocol viewProtocol;

	/**
	 * Constructor method
	 *  @param viewProtocol Select component interface realizes
	 */
	public CursorView(IViewProtocol viewProtocol) {
		this(viewProtocol, true);
	}

	/**
	 * Constructor method
	 * @param viewProtocol Select component interface realizes
	 * @param isLeft			If is the start cursor
	 */
	public CursorView(IViewProtocol viewProtocol, boolean isLeft) {
		super(viewProtocol.getContext());
		this.viewProtocol = viewProtocol;
		mIsStart = isLeft;
		mContainer = new PopupWindow(this);
		// Lets the cursor window extend past the screen edges when the selection sits near a
		// border.
		mContainer.setClippingEnabled(false);

		// mDrawable is still null here, so this call does nothing; width, height and hotspot stay
		// 0 until setDrawable is called.
		init(mDrawable);
	}

	private void init(Drawable drawable) {
		if (drawable != null) {
			mWidth = drawable.getIntrinsicWidth();
			mHeight = drawable.getIntrinsicHeight();
			mContainer.setWidth(mWidth);
			mContainer.setHeight(mHeight);

			// The start cursor's hotspot is its right edge and the end cursor's is its left edge,
			// both at the top. For a 40 px wide start drawable the hotspot is (40, 0), so the
			// handle hangs to the left of the selected point.
			mHotspotX = mIsStart ? mWidth : 0;
			mHotspotY = 0;

			setBackgroundDrawable(drawable);
		}
	}

	/** {@link View#onMeasure(int, int)} */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes only from the drawable and ignores the parent's specs; it is 0 x 0 before
		// a drawable is set.
		setMeasuredDimension(mWidth, mHeight);
	}

	/** {@link View#onTouchEvent(MotionEvent)} */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw screen coordinates are used so moves are measured independently of where this popup
		// currently sits.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch(event.getAction()){
			
		case MotionEvent.ACTION_DOWN:
			// Modify the adjustment value X and Y.  
			// The X and Y coordinates (of the pointer when I) down
			// The left corner coordinate difference with cursor 
			// Compared to the upper left corner of the cursor, press the value is point
			mAdjustX = mHotspotX - (int) event.getX();
			mAdjustY = mHotspotY - (int) event.getY();
			
			mIsDragging = true;

			for(IViewProtocol.OnCursorStateChangedListener listener : viewProtocol.getOnCursorStateChangedListener()) {
				listener.onDragStart(viewProtocol, this);
			}

			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			
			mIsDragging = false;

			for(IViewProtocol.OnCursorStateChangedListener listener : viewProtocol.getOnCursorStateChangedListener()) {
				listener.onDragEnds(viewProtocol, this);
			}

			break;
		
		case MotionEvent.ACTION_MOVE:	
			
			// Move the pointer x and y coordinates
			// To the upper left corner of the x and y coordinates
			// That is, translate the pointer over hotspot + adjust
			// Hotspot + adjust is the leftupper coordinate of the cursor in the select hotspot.
			mCurX = x + mAdjustX;
			mCurY = y + mAdjustY;

			for(IViewProtocol.OnCursorStateChangedListener listener : viewProtocol.getOnCursorStateChangedListener()) {
				listener.onDragMove(viewProtocol, this);
			}

			break;
		}
		// Always consumes the event, so this view keeps getting MOVE and UP after DOWN.
		return true;
	}

	/**
	 * @return Get the cursor height
	 */
	public int getCursorHeight() {
		return mHeight;
	}

	/**
	 * @return Get the cursor width
	 */
	public int getCursorWidth() {
		return mWidth;
	}

	/**
	 * @return Obtain the abscissa of the upper left corner of the cursor
	 */
	public int getCurX() {
		return mCurX;
	}

	/**
	 * @return Obtain the ordinate of the upper left corner of the cursor
	 */
	public int getCurY() {
		return mCurY;
	}

	/**
	 * @return Is the cursor showing
	 */
	public boolean isShowing() {
		return mContainer.isShowing();
	}

	/**
	 * Display the cursor in the corresponding location
	 * @param x Abscissa
	 * @param y Ordinate 
	 */
	public void show(int x, int y) {	
		// Hides first, which also clears the dragging flag, before the window is shown again.
		dismiss();

		/*
		 * The coordinate of the cursor is the cursor view
		 * reference point and the top in the select assembly
		 * The horizontal direction in the difference between the two components is calculated
		 */
		int[] coords = viewProtocol.getLocationInWindow();
		// The horizontal offset is clamped at 0. Example: x 10 with hotspot 40 places the cursor
		// at the protocol view's left edge, not 30 px left of it.
		coords[0] += Math.max(x - mHotspotX, 0);
		coords[1] += y - mHotspotY;
		mCurX = coords[0];
		mCurY = coords[1];
		
		mContainer.showAtLocation(viewProtocol.getView(),
				Gravity.NO_GRAVITY, coords[0], coords[1]);
	}

	/**
	 * The location of the given cursor 
	 * @param x Abscissa
	 * @param y Ordinate
	 */
	public void pointTo(int x, int y) {
		// Does nothing while hidden; show must be called first.
		if (isShowing()) {
			mCurX = Math.max(x - mHotspotX, 0) + mAdjustX;
			mCurY = y + mAdjustY - mHotspotY;

			/*
			 * The coordinate of the cursor is the cursor view
			 * reference point and the top in the select assembly
			 * The horizontal direction in the difference between the two components is calculated
			 */
			mContainer.update(Math.max(x - mHotspotX, 0), y - mHotspotY,
					-1, -1);
			
		}
	}

	/**
	 * Hiding pointer
	 */
	public void dismiss() {
		// Clears the flag so isDragging is false after hiding, even if no UP or CANCEL arrived.
		mIsDragging = false;
		mContainer.dismiss();
	}

	/**
	 * @return If you are dragging pointer
	 */
	public boolean isDragging() {
		return mIsDragging;
	}

	/**
	 * Set the pointer image resources
	 * This method should be used in pointer Show
	 * @param drawable 
	 */
	public void setDrawable(Drawable drawable) {
		mDrawable = drawable;
		init(mDrawable);
	}

	/**
	 * Set the pointer image resources
	 * This method should be used in pointer Show
	 * @param resid
	 */
	public void setDrawable(int resid) {
		mDrawable = getResources().getDrawable(resid);
		init(mDrawable);
	}

}
