/*
 * A base FragmentActivity that puts a custom title bar above a content area; subclasses supply the
 * layout id, the content container and the bar's views. onCreate runs a fixed sequence:
 * beforeSetContentView, the first setContentView, onLoadContentGroup, then onCreateActionBar, and
 * it then wires each bar button to an overridable hook. The first setContentView call installs the
 * whole page layout and records it as mParent. Later calls add views into the content group
 * instead, so a subclass sets its own body with setContentView after super.onCreate. The setters
 * switch which bar views are visible; for example, showing action text hides the action icon.
 */
package com.quavivik.acionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * 带有标题栏的Activity的基类 <br/>
 */
public abstract class AbsActionBarActivity extends FragmentActivity {
	/**
	 * Holds the title bar views. The constructor rejects any null child, so the activity can
	 * dereference the getters' results directly.
	 */
	public class ActionBar {
		private View mActionBar;
		private ViewGroup mCustomGroup;
		private ImageView mBack, mActionIcon, mSecondActionIcon, mThirdActionIcon;
		private TextView mLeftTxt, mActionTxt, mTitle;
		private View mBaseAndTitleMarginView;
		private View mActionBarShadow;

		/**
		 * 获取标题栏
		 *
		 * @param mActionBar 标题栏的背景
		 * @param customGroup    自定义的标题
		 * @param back           返回按钮
		 * @param actionIcon     右侧第一个按钮------图标
		 * @param actionTxt      右侧第一个按钮------文字
		 */
		public ActionBar(View mActionBar, ViewGroup customGroup,
						 ImageView back, TextView leftTxt, ImageView actionIcon, ImageView secondActionIcon,
						 ImageView thirdActionIcon, TextView actionTxt, TextView title,
						 View mBaseAndTitleMarginView, View mActionBarShadow) {
			super();
			this.mActionBar = mActionBar;
			this.mCustomGroup = customGroup;
			this.mBack = back;
			this.mActionIcon = actionIcon;
			this.mSecondActionIcon = secondActionIcon;
			this.mThirdActionIcon = thirdActionIcon;
			this.mLeftTxt = leftTxt;
			this.mActionTxt = actionTxt;
			this.mTitle = title;
			this.mBaseAndTitleMarginView = mBaseAndTitleMarginView;
			this.mActionBarShadow = mActionBarShadow;
			// The fields are assigned before this check. mTitle here is the field that already
			// holds title, so all eleven arguments are covered.
			if (mActionBar == null || customGroup == null || back == null
					|| leftTxt == null || actionTxt == null || actionIcon == null
					|| secondActionIcon == null || thirdActionIcon == null || mBaseAndTitleMarginView == null
					|| mActionBarShadow == null || mTitle == null) {
				throw new NullPointerException(
						"one of the children in actionbar is null");
			}
		}

		public View getActionBar() {
			return mActionBar;
		}

		public ViewGroup getCustomGroup() {
			return mCustomGroup;
		}

		public ImageView getBack() {
			return mBack;
		}

		public ImageView getActionIcon() {
			return mActionIcon;
		}

		public ImageView getSecondActionIcon() {
			return mSecondActionIcon;
		}

		public ImageView getThirdActionIcon() {
			return mThirdActionIcon;
		}

		public TextView getActionTxt() {
			return mActionTxt;
		}

		public TextView getLeftTxt() {
			return mLeftTxt;
		}

		public TextView getTitle() {
			return mTitle;
		}

		public View getBaseAndTitleMarginView() {
			return mBaseAndTitleMarginView;
		}

		public void setBaseAndTitleMarginView(View mBaseAndTitleMarginView) {
			this.mBaseAndTitleMarginView = mBaseAndTitleMarginView;
		}

		public View getActionBarShadow() {
			return mActionBarShadow;
		}
	}

	// =========================LifeCycle Methods===========================//
	private View mParent;
	private ActionBar mActionBar;
	private ViewGroup mContentGroup;
	/**
	 * When true, the back button finishes the activity directly instead of going through
	 * onBackPressed.
	 */
	private boolean mIsBackButtonBeCloseStatus;
	private static final int DOUBLE_CLICK_INTERVAL_TIME = 1000;
	/**
	 * Time of the tap that opened the current double-click window. Its value of 0 means the first
	 * tap only records a time.
	 */
	private long mPreviousClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requestWindowFeature only takes effect before
		// content is added.
		beforeSetContentView();
		// mParent is still null here, so this call installs the full page layout rather than
		// adding to a content group.
		setContentView(onLoadLayoutId());
		// The content group and the bar are looked up only after the layout is installed, since
		// both come from its views.
		mContentGroup = onLoadContentGroup();
		mActionBar = onCreateActionBar();
		// By default the action icon is GONE and the action text is INVISIBLE, so the text still
		// keeps its space.
		mActionBar.getActionIcon().setVisibility(View.GONE);
		mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
		View.OnClickListener actionOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActionClicked();
			}
		};
		View.OnClickListener secondActionOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSecondActionClicked();
			}
		};

		View.OnClickListener thirdActionOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onThirdActionClicked();
			}
		};
		View.OnClickListener actionBarDoubleClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap more than 1000 ms after the recorded time only records a new time, and a
				// tap within 1000 ms fires the hook. For example, taps at 5000 and 5600 ms fire
				// once, while taps at 5000 and 6200 ms just move the mark to 6200. The mark is not
				// reset after firing, so a third tap at 5800 fires again.
				if (System.currentTimeMillis() - mPreviousClickTime > DOUBLE_CLICK_INTERVAL_TIME) {
					mPreviousClickTime = System.currentTimeMillis();
				} else {
					onActionBarDoubleClicked();
				}
			}
		};
		mActionBar.getActionIcon().setOnClickListener(actionOnClickListener);
		mActionBar.getSecondActionIcon().setOnClickListener(
				secondActionOnClickListener);
		mActionBar.getThirdActionIcon().setOnClickListener(
				thirdActionOnClickListener);
		mActionBar.getActionBar().setOnClickListener(
				actionBarDoubleClickListener);
		// The action text shares the icon's listener, so both call onActionClicked.
		mActionBar.getActionTxt().setOnClickListener(actionOnClickListener);
		mActionBar.getLeftTxt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onLeftTextClicked();
			}
		});
		mActionBar.getBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// In close status the activity finishes at once and skips any onBackPressed
				// override.
				if (mIsBackButtonBeCloseStatus) {
					finish();
				} else {
					onBackPressed();
				}
			}
		});
	}

	public void setIsBackButtonBeCloseStatus(boolean isClose) {
		mIsBackButtonBeCloseStatus = isClose;
	}

	/**
	 * 在调用setContentView之前的操作：默认不显示系统标题栏。
	 */
	protected void beforeSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 如果软键盘处于显示状态，则隐藏
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard for the focused view, if there is one, whenever the screen
		// pauses.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 加载并创建ActionBar
	 *
	 * @return ActionBar
	 */
	protected abstract ActionBar onCreateActionBar();

	/**
	 * 加载内容区域
	 *
	 * @return 加载过后的内容区域view
	 */
	protected abstract ViewGroup onLoadContentGroup();

	/**
	 * 需要继承基类自己完成布局文件的加载
	 *
	 * @return 布局文件的layoutId
	 */
	protected abstract int onLoadLayoutId();

	/**
	 * @return HJActionBar
	 */
	public ActionBar getHJActionBar() {
		return mActionBar;
	}

	/**
	 * 设置标题栏是否显示
	 *
	 * @param enable
	 */
	protected void setActionBarEnable(boolean enable) {
		// Reads the bar view through the inner class's private field, which the outer class is
		// allowed to access.
		mActionBar.mActionBar.setVisibility(enable ? View.VISIBLE : View.GONE);
		mActionBar.getActionBarShadow().setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	//后退按钮是否可见
	protected void setBackButtonVisibility(boolean visible) {
		mActionBar.getBack().setVisibility(visible ? View.VISIBLE : View.GONE);
		// The margin view is shown only while the back button is hidden, so the two swap places.
		mActionBar.getBaseAndTitleMarginView().setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	protected void onSecondActionClicked() {
	}

	protected void onThirdActionClicked() {
	}

	protected int getActionBarId() {
		return mActionBar.mActionBar.getId();
	}

	protected int getContentGroupId() {
		return mContentGroup.getId();
	}

	/**
	 * 设置标题栏背景颜色
	 *
	 * @param color 颜色值
	 */
	protected void setActionBarBackgroundColor(int color) {
		mActionBar.mActionBar.setBackgroundColor(color);
	}

	/**
	 * 利用不同的drawable来设置Action的背景
	 *
	 * @param resid Action背景的资源ID
	 */
	protected void setActionBarBackgroundResource(int resid) {
		mActionBar.mActionBar.setBackgroundResource(resid);
	}

	@Override
	public void setContentView(int layoutResID) {
        // The first call inflates without a parent, then makes the result both the window content
        // and mParent. Later calls inflate into mContentGroup, which onCreate sets right after the
        // first call.
        if (mParent == null) {
            super.setContentView((mParent = getLayoutInflater().inflate(layoutResID, null)));
        } else {
            mContentGroup.addView(getLayoutInflater().inflate(layoutResID, null));
        }
	}

	@Override
	public void setContentView(View view) {
		if (mParent == null) {
			mParent = view;
			super.setContentView(view);
		} else {
			mContentGroup.addView(view);
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (mParent == null) {
			mParent = view;
			super.setContentView(view, params);
		} else {
			mContentGroup.addView(view, params);
		}
	}

	// =========================ActionBar Setters===========================//

	protected void setBackEnable(boolean enable) {
		mActionBar.getBack().setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Showing a back image also hides the left text; the two are used as alternatives.
	 */
	protected void setBack(int resId) {
		setBackEnable(true);
		mActionBar.getBack().setImageResource(resId);
		mActionBar.getLeftTxt().setVisibility(View.GONE);
	}

	protected void setBack(Drawable drawable) {
		setBackEnable(true);
		mActionBar.getBack().setImageDrawable(drawable);
		mActionBar.getLeftTxt().setVisibility(View.GONE);
	}

	/**
	 * Showing action text hides the action icon with GONE, so the text takes the icon's place.
	 */
	protected void setActionTxt(int resid) {
		mActionBar.getActionIcon().setVisibility(View.GONE);
		mActionBar.getActionTxt().setVisibility(View.VISIBLE);
		mActionBar.getActionTxt().setText(resid);
	}

	protected void setActionTxt(int resid, int colorId) {
		mActionBar.getActionIcon().setVisibility(View.GONE);
		mActionBar.getActionTxt().setVisibility(View.VISIBLE);
		mActionBar.getActionTxt().setText(resid);
		// colorId is a color resource id, which is resolved to a color value here.
		mActionBar.getActionTxt().setTextColor(getResources().getColor(colorId));
	}

	protected void setActionTxt(CharSequence charSequence) {
		mActionBar.getActionIcon().setVisibility(View.GONE);
		mActionBar.getActionTxt().setVisibility(View.VISIBLE);
		mActionBar.getActionTxt().setText(charSequence);
	}

	/**
	 * Hides the text with INVISIBLE rather than GONE, so its space is kept next to the icon.
	 */
	protected void setActionIcon(int resId) {
		mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
		mActionBar.getActionIcon().setVisibility(View.VISIBLE);
		mActionBar.getActionIcon().setImageResource(resId);
	}

	protected void setActionIcon(Drawable drawable) {
		mActionBar.getActionTxt().setVisibility(View.INVISIBLE);
		mActionBar.getActionIcon().setVisibility(View.VISIBLE);
		mActionBar.getActionIcon().setImageDrawable(drawable);
	}

	protected void setSecondActionIcon(int resId) {
		mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
		mActionBar.getSecondActionIcon().setImageResource(resId);
	}

	protected void setSecondActionIcon(Drawable drawable) {
		mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
		mActionBar.getSecondActionIcon().setImageDrawable(drawable);
	}

	protected void setThirdActionIcon(int resId) {
		mActionBar.getThirdActionIcon().setVisibility(View.VISIBLE);
		mActionBar.getThirdActionIcon().setImageResource(resId);
	}

	protected void setThirdActionIcon(Drawable drawable) {
		mActionBar.getThirdActionIcon().setVisibility(View.VISIBLE);
		mActionBar.getThirdActionIcon().setImageDrawable(drawable);
	}

	/**
	 * Showing left text hides the back button, which is the reverse of setBack.
	 */
	protected void setLeftActionText(String leftString) {
		mActionBar.getLeftTxt().setVisibility(View.VISIBLE);
		mActionBar.getLeftTxt().setText(leftString);
		mActionBar.getBack().setVisibility(View.GONE);
	}

	protected void setLeftActionText(int leftStringRes) {
		setLeftActionText(getString(leftStringRes));
	}

	/**
	 * 设置自定义的View替换基类的默认标题栏
	 *
	 * @param view 自定义的View替换基类的默认标题栏
	 */
	protected void setCustomActionBar(View view) {
		// Clears every existing child of the custom group before adding the new view, so only the
		// given view remains.
		mActionBar.getCustomGroup().removeAllViews();
		mActionBar.getCustomGroup().addView(view);
	}

	protected void onActionBarDoubleClicked() {
	}

	protected void onActionClicked() {
	}

	protected void onLeftTextClicked() {

	}

	@Override
	public void setTitle(CharSequence title) {
		// Sets the window title through super and copies the text into the bar's title view. It
		// must be called after onCreate has built the bar.
		super.setTitle(title);
		mActionBar.getTitle().setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		mActionBar.getTitle().setText(titleId);
	}
}
