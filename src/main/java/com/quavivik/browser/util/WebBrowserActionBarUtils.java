/*
 * Configures the custom action bar of a web-browser activity: its colors, back button and up to
 * three action icons. initActionBar applies the look and the back behaviour, then
 * setAppSettingAction fills the icons from ActionBarIconOptions and, when asked, turns the first
 * icon into a screenshot-share button. setJSControlActionItem later rebuilds the same three icons
 * from data supplied by a page's JavaScript. clear resets the icons first, then either
 * setNewAction (one slot per group) or the single/multiple item path wires each item to call back
 * into the page by its action name. An item's icon comes from a remote URL or a known local
 * drawable, or the item falls back to a text label.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarIconOptions;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.JSWebView;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.R;
import com.quavivik.browser.view.ActionBarDropdownList;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * @desc ActionBar相关处理类
 */
public class WebBrowserActionBarUtils {
	/**
	 * Added to the front of JS-supplied icon names that lack it before they are matched against
	 * local drawables; for example, "share" becomes "web_browser_share".
	 */
	public static final String PREFIX = "web_browser_";

	/**
	 * Any icon string that contains this substring anywhere, not only at its start, is treated as
	 * a remote image URL.
	 */
	public static final String HTTP = "http";

	/**
	 * Told whether the action bar is enabled; initActionBar calls it on every call, before any
	 * styling.
	 */
	public interface ActionBarEnableListener {

		public void onSetActionBarEnable(boolean enable);

	}

	/**
	 * 处理ActionBar
	 * @param enable 是否显示ActionBar
	 */
	public static void initActionBar(final ActionBarActivity activity, ActionBarOptions options, boolean enable,
			boolean enableInit, boolean hasJSAction, final JSWebViewActivityListener jsWebViewActivityListener,
			ActionBarEnableListener listener, String url,  ActionBarIconOptions iconOptions) {
		// A null options argument falls back to the SDK-wide defaults, which the styling below
		// then reads.
		if (null == options) {
			options = HJWebBrowserSDK.getInstance().getActionBarOptions();
		}
		// The listener is told even when enable is false, and in that case nothing else on the bar
		// is touched; listener must not be null.
		listener.onSetActionBarEnable(enable);
		if (enable) {	
			// Icons are set up before the bar colours; setAppSettingAction tints them with the
			// same icon colour from options.
			setAppSettingAction(activity, options, enableInit, hasJSAction, listener, url, iconOptions);
			activity.getHJActionBar().getTitle().setTextColor(options.getTitleColor());
			activity.getHJActionBar().getTitle().setVisibility(View.VISIBLE);
			activity.getHJActionBar().getActionBar().setBackgroundColor(options.getBackgroundColor());
			// The icon colour is used as both the multiply and the add factor; the same pattern
			// tints every icon in this class.
			LightingColorFilter cf = new LightingColorFilter(options.getIconColor(), options.getIconColor());
			activity.getHJActionBar().getBack().setColorFilter(cf);
			// Back first notifies the optional JS listener and then always finishes the activity,
			// so the listener cannot stop the close.
			activity.getHJActionBar().getBack().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != jsWebViewActivityListener) {
						jsWebViewActivityListener.onBackClick();
					}
					activity.finish();
				}
			});
		}
	}

	/**
	 * 设置分享，写死，不由JS控制
	 */
	public static void setAppSettingAction(final ActionBarActivity activity, ActionBarOptions options,
			boolean enableInit, boolean hasJSAction, ActionBarEnableListener listener, final String url,  ActionBarIconOptions iconOptions) {
		// Without options nothing is changed, not even icon visibility.
		if (null == options) {
			return;
		}
		int color = options.getIconColor();
		LightingColorFilter cf = new LightingColorFilter(color, color);
		final ImageView actionImg = activity.getHJActionBar().getActionIcon();
		final ImageView actionImg2 = activity.getHJActionBar().getSecondActionIcon();
		final ImageView actionImg3 = activity.getHJActionBar().getThirdActionIcon();

		int actionItemCount = 0;
		if (null != iconOptions) {
			actionItemCount = iconOptions.getActionID() + iconOptions.getSecondActionID() + iconOptions.getThirdActionID();
		}
		
		// Each slot is shown only when its click listener is set. With no iconOptions the first
		// icon is INVISIBLE and keeps its layout space, while the second and third are GONE.
		if (null != iconOptions && iconOptions.getActionOnClickListener() != null) {
			actionImg.setImageResource(iconOptions.getActionID());
			actionImg.setOnClickListener(iconOptions.getActionOnClickListener());
			actionImg.setColorFilter(cf);
			actionImg.setVisibility(actionItemCount > 0 ? View.VISIBLE : View.GONE);
		} else {
			actionImg.setVisibility(View.INVISIBLE);
		}

		if (null != iconOptions && iconOptions.getSecondActionOnClickListener() != null) {

			actionImg2.setImageResource(iconOptions.getSecondActionID());
			actionImg2.setOnClickListener(iconOptions.getSecondActionOnClickListener());
			actionImg2.setColorFilter(cf);
			actionImg2.setVisibility(View.VISIBLE);
		} else {
			actionImg2.setVisibility(View.GONE);
		}

		if (null != iconOptions && iconOptions.getThirdActionOnClickListener() != null) {

			actionImg3.setImageResource(iconOptions.getThirdActionID());
			actionImg3.setOnClickListener(iconOptions.getThirdActionOnClickListener());
			actionImg3.setColorFilter(cf);
			actionImg3.setVisibility(View.VISIBLE);
		} else {
			actionImg3.setVisibility(View.GONE);
		}
		// With enableInit the first icon is replaced by the share button, image and listener both,
		// even if iconOptions configured it.
		if (enableInit) {
			setShareAction(activity, url, cf, actionImg);
		}
	}
	
	/**
	 * 使用JS去控制ActionBar
	 */
	public static void setJSControlActionItem(final ActionBarActivity activity, final NavigatorActionData actionBarContent, ActionBarOptions actionBarOptions,
			boolean shareEnable, final String url, final View parent) {
		// A null activity leaves everything untouched, including the text label.
		if (null == activity) {
			return;
		}
		final ImageView actionImg = activity.getHJActionBar().getActionIcon();
		final ImageView actionImg2 = activity.getHJActionBar().getSecondActionIcon();
		final ImageView actionImg3 = activity.getHJActionBar().getThirdActionIcon();
		final TextView actionTxt = activity.getHJActionBar().getActionTxt();
		// Resetting first means repeated calls from the page replace earlier items rather than
		// stacking listeners.
		clear(actionBarContent, actionImg, actionImg2, actionImg3);
		if (null != actionTxt) {
			actionTxt.setVisibility(View.GONE);
			actionTxt.setOnClickListener(null);
		}
		if (null == actionBarOptions) {
			actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
		}
		LightingColorFilter cf;
		// If reading the icon colour throws, a filter built from -1 for both factors is used
		// instead and the error is only logged.
		try {
			int color = actionBarOptions.getIconColor();
			cf = new LightingColorFilter(color, color);
		} catch (Exception e) {
			cf = new LightingColorFilter(-1, -1);
			e.printStackTrace();
		}
		// With no page data the bar shows only the share button, and only when shareEnable is set.
		if (null == actionBarContent) {
			if (shareEnable) {
				setShareAction(activity, url, cf, actionImg);
			}
			return;
		}
		List<NavigatorInfo> actionItems = actionBarContent.getNavigatorInfoList();
		List<List<NavigatorInfo>> newActionItems = actionBarContent.getNewActionList();
		// A non-empty grouped list takes priority, and the flat list is then ignored entirely.
		if(null != newActionItems && newActionItems.size() > 0) {
			setNewAction(activity, actionBarOptions, parent, cf, actionImg, actionImg2, actionImg3, newActionItems);
		} else {
			if (null == actionItems) {
				return;
			}
			if (actionItems.size() == 0) {
				return;
			} else if (actionItems.size() == 1) {
				setOneJSAction(activity, actionItems.get(0), actionBarOptions, cf, actionImg, activity
						.getHJActionBar().getActionTxt());
			} else if (actionItems.size() > 1) {
				actionImg.setVisibility(View.VISIBLE);
				activity.getHJActionBar().getActionTxt().setVisibility(View.GONE);
				setMoreJSAction(activity, (JSWebView) ((JSWebViewActivity) activity).getWebView(), actionItems, parent, cf, actionImg);
			}
		}
	}
	
	/**
	 * Maps the first three groups onto the three icon slots. Only the first group may show several
	 * items, as a dropdown. The second and third groups use just their first item and get no text
	 * fallback, since null is passed as the label. Groups past the third are ignored; for example,
	 * group sizes [3, 1, 2] give a "more" menu, one icon for group two, and only the first item of
	 * group three.
	 */
	private static void setNewAction(final ActionBarActivity activity, ActionBarOptions actionBarOptions, final View parent, ColorFilter cf,
			final ImageView actionImg, final ImageView actionImg2, final ImageView actionImg3,
			List<List<NavigatorInfo>> newActionItems) {
		// The caller enters here only when the list has at least one group; an empty first group
		// leaves the first icon as clear set it.
		List<NavigatorInfo> actionItems1 = newActionItems.get(0);

		if (actionItems1.size() == 1) {
			setOneJSAction(activity, actionItems1.get(0), actionBarOptions, cf, actionImg, activity
					.getHJActionBar().getActionTxt());
		} else if (actionItems1.size() > 1) {
			actionImg.setVisibility(View.VISIBLE);
			activity.getHJActionBar().getActionTxt().setVisibility(View.GONE);
			setMoreJSAction(activity, (JSWebView) ((JSWebViewActivity) activity).getWebView(), actionItems1, parent, cf, actionImg);
		}

		if (newActionItems.size() >= 2) {
			// subList(1, 2) is a one-element view holding the second group, so the checks reduce
			// to that group being non-null and non-empty.
			List<List<NavigatorInfo>> actionItems2 = newActionItems.subList(1, 2);
			if (null != actionItems2 && actionItems2.size() > 0
					&& null != actionItems2.get(0) && actionItems2.get(0).size() > 0) {
				setOneJSAction(activity, actionItems2.get(0).get(0), actionBarOptions, cf, actionImg2, null);
			}

			if (newActionItems.size() >= 3) {
				List<List<NavigatorInfo>> actionItems3 = newActionItems.subList(2, 3);
				if (null != actionItems3 && actionItems3.size() > 0
						&& null != actionItems3.get(0) && actionItems3.get(0).size() > 0) {
					setOneJSAction(activity, actionItems3.get(0).get(0), actionBarOptions, cf, actionImg3, null);
				}
			}
		}
	}
	

	/**
	 * 设置分享
	 */
	private static void setShareAction(final ActionBarActivity activity, final String url, ColorFilter cf,
			final ImageView actionImg) {

		actionImg.setVisibility(View.VISIBLE);
		actionImg.setImageResource(R.drawable.web_browser_share);
		actionImg.setColorFilter(cf);
		// A one-element array lets the anonymous listeners change a flag captured as final; while
		// it is set, further taps are ignored.
		final boolean[] mIsScreenShotSharing = { false };
		actionImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mIsScreenShotSharing[0]) {
					// The web view's current URL is preferred over the one given at setup, so
					// sharing follows navigation inside the page.
					String currentUrl = url;
					if (activity instanceof JSWebViewActivity
							&& ((JSWebViewActivity) activity).getWebView() != null) {
						currentUrl = ((JSWebViewActivity) activity).getWebView().getUrl();
					}
					// The flag is set and cleared only by these callbacks, so taps are blocked
					// from the start to the finish of each screenshot.
					WebBrowserShareUtils.handleScreenShot(activity, currentUrl, new WebBrowserShareUtils.ScreenShotListener() {

						@Override
						public void onScreenShotStart() {
							mIsScreenShotSharing[0] = true;
						}

						@Override
						public void onScreenShotFinish() {
							mIsScreenShotSharing[0] = false;
						}
					});
				}
			}

		});

	}
	
	
		
	/**
	 * 清空所有事件
	 */
	private static void clear(final NavigatorActionData actionBarContent, final ImageView actionImg, final ImageView actionImg2,
			final ImageView actionImg3) {
		// Items in both lists are counted only to decide how the first icon is hidden.
		int actionItemsCount = 0;
		if (actionBarContent != null) {
			if (actionBarContent.getNewActionList() != null) {
				actionItemsCount += actionBarContent.getNewActionList().size();
			}
			if (actionBarContent.getNavigatorInfoList() != null) {
				actionItemsCount += actionBarContent.getNavigatorInfoList().size();
			}
		}
		
		// With items pending, the first icon is GONE until a setter shows it again; with none it
		// is INVISIBLE and keeps its layout space. For example, one group and no flat items give a
		// count of 1, so the icon is GONE.
		actionImg.setVisibility(actionItemsCount > 0 ? View.GONE : View.INVISIBLE);
		actionImg2.setVisibility(View.GONE);
		actionImg3.setVisibility(View.GONE);
		actionImg.setOnClickListener(null);
		actionImg2.setOnClickListener(null);
		actionImg3.setOnClickListener(null);
	}

	/**
	 * 设置多个js按钮
	 */
	private static void setMoreJSAction(final Activity context, final JSWebView jsCallback, final List<NavigatorInfo> finalActionItems,
			final View parent, ColorFilter cf, ImageView actionImg) {
		actionImg.setImageResource(R.drawable.web_broswer_more_white);
		actionImg.setColorFilter(cf);
		actionImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dropdown is built on each tap and shows the list that was captured when
				// the icon was set up.
				final ActionBarDropdownList list = new ActionBarDropdownList(context);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// Position i is checked against the captured list, and the chosen item's
						// action name is invoked in the page with an empty argument.
						if (finalActionItems.size() > i) {
							JSEvent.callOriginalJSMethod(jsCallback, finalActionItems.get(i).getActionName(), "");
						}
					}
				});
				list.setData(finalActionItems);
				// The dropdown is anchored at the top-right of parent, offset 56 dp across,
				// converted to pixels by DisplayUtils.
				list.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dip2px(56.0F), 0);
			}
		});
	}

	/**
	 * 设置单个js按钮
	 */
	private static void setOneJSAction(final ActionBarActivity activity, final NavigatorInfo navigatorInfo, ActionBarOptions actionBarOptions,
			ColorFilter cf, final ImageView actionImg, TextView actionTxt) {
		if (navigatorInfo != null) {
			final String actionIconStr = navigatorInfo.getIcon();
			// One listener serves whichever view ends up showing this item, icon or label, and
			// calls the item's action name in the page.
			final OnClickListener onClickListener = new OnClickListener() {
				@Override
				public void onClick(View view) {
					JSEvent.callOriginalJSMethod((JSWebView) ((JSWebViewActivity) activity).getWebView(), navigatorInfo.getActionName(), "");
				}
			};
			if (null != actionIconStr) {
				// A remote icon is made visible and clickable at once, then hidden if loading
				// fails or given the loaded bitmap when loading completes.
				if (actionIconStr.contains(HTTP)) {
					//远程加载ActionIcon, 加载失败则隐藏图标
					ImageLoader.getInstance().displayImage(actionIconStr, actionImg);
					actionImg.setVisibility(View.VISIBLE);
					actionImg.setOnClickListener(onClickListener);
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.imageScaleType(ImageScaleType.NONE).build();
					ImageLoader.getInstance().displayImage(actionIconStr, actionImg, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
							actionImg.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							actionImg.setVisibility(View.VISIBLE);
							actionImg.setOnClickListener(onClickListener);
							actionImg.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String s, View view) {
						}
					});
				} else {
					int local_drawable = 0;
					// Names that already carry the prefix are looked up as they are, and others
					// get it added; for example, "menu" and "web_browser_menu" both resolve to the
					// menu drawable.
					if (actionIconStr.startsWith(PREFIX)) {
						local_drawable = getLocalDrawables(actionIconStr);
					} else {
						local_drawable = getLocalDrawables(PREFIX + actionIconStr);
					}
					// 0 means no known drawable. The title then goes to the text view passed in,
					// if any.
					if (local_drawable == 0) {
						String actionTxtStr = navigatorInfo.getTitle();
						// For the second and third slots actionTxt is null, so an unknown local
						// icon there leaves the slot as clear left it.
						if (!TextUtils.isEmpty(actionTxtStr) && null != actionTxt) {
							TextView barActionTxt = actionTxt;
							barActionTxt.setVisibility(View.VISIBLE);
							barActionTxt.setText(actionTxtStr);
							barActionTxt.setTextColor(actionBarOptions.getIconColor());
							barActionTxt.setOnClickListener(onClickListener);
						}
					} else {
						actionImg.setImageResource(local_drawable);
						actionImg.setVisibility(View.VISIBLE);
						actionImg.setColorFilter(cf);
						actionImg.setOnClickListener(onClickListener);
					}
				}
			} else {
				//不存在ActionImage就显示文字
				if (!TextUtils.isEmpty(navigatorInfo.getTitle())
						&& null != actionTxt) {
					String actionTxtStr = navigatorInfo.getTitle();
					actionTxt.setVisibility(View.VISIBLE);
					// Unlike the unknown-drawable path above, this one also hides the icon, so
					// only the label shows.
					actionImg.setVisibility(View.GONE);
					actionTxt.setText(actionTxtStr);
					actionTxt.setTextColor(actionBarOptions.getIconColor());
					actionTxt.setOnClickListener(onClickListener);
				}
			}
		}
	}

	/**
	 * 获取对应的本地对应图片
	 */
	private static int getLocalDrawables(final String jsJson) {
		// Only these two exact, case-sensitive names are known; every other name yields 0.
		if (jsJson.equals(WebBrowserActionBarUtils.PREFIX + "share")) {
			return R.drawable.web_browser_share;
		} else if (jsJson.equals(WebBrowserActionBarUtils.PREFIX + "menu")) {
			return R.drawable.web_browser_menu;
		}
		return 0;
	}
}
