/*
 * Fills the action bar's icon slots from navigator action lists and wires each icon or text label
 * to call a named JS method through JSEvent when tapped. setNewAction takes up to three lists. The
 * first drives the main slot, as a single action or as a more icon that opens a dropdown. The
 * second and third each supply one action for the extra icons. setOneJSAction chooses between a
 * remote image, a bundled drawable found by getLocalDrawables, and a text label. clear hides the
 * three icons and drops their click listeners.
 */
package com.quavivik.browser.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.util.HJImageUtil;
import com.quavivik.browser.view.ActionBarDropdownList;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class BaseHJActionBarHelper
{
	/**
	 * 对navigator action的resource id前缀，如果用户配置的icon为web_browser_menu，那么该属性值无效， 如果用户配置的为menu，则叠加该前缀后，值变为web_browser_menu
	 */
	protected static final String PREFIX = "web_browser_";

	/**
	 * Matched anywhere in the icon string, so any icon containing "http", including "https", is
	 * treated as a remote image.
	 */
	protected final static String HTTP = "http";

	/**
	 * navigatorActions must contain at least one list, since get(0) is read unconditionally. Index
	 * 0 feeds the main icon and action text, while indices 1 and 2 feed the extra icons. The extra
	 * icons never get a text fallback because null is passed for their TextView.
	 */
	protected static void setNewAction(final ActionBarActivity context, final JSCallback jsCallback,
			ActionBarOptions actionBarOptions, final View parent, int iconColor, final ImageView iconImageView,
			ImageView action1IconImageView, ImageView action2IconImageView, List<List<NavigatorInfo>> navigatorActions)
	{
		List<NavigatorInfo> finalActionItems = navigatorActions.get(0);

		// One item is shown directly as an icon or text. More than one hides the text and turns
		// the main icon into a dropdown trigger. Zero items leave the main slot unchanged.
		if (finalActionItems.size() == 1)
		{
			setOneJSAction(context, jsCallback, finalActionItems.get(0), actionBarOptions, iconColor, iconImageView,
					context.getHJActionBar().getActionTxt());
		} else if (finalActionItems.size() > 1)
		{
			iconImageView.setVisibility(View.VISIBLE);
			context.getHJActionBar().getActionTxt().setVisibility(View.GONE);
			setMoreJSAction(context, jsCallback, finalActionItems, parent, iconColor, iconImageView);
		}

		if (navigatorActions.size() >= 2)
		{
			List<NavigatorInfo> action1 = navigatorActions.get(1);
			if (null != action1 && action1.size() > 0)
			{
				setOneJSAction(context, jsCallback, action1.get(0), actionBarOptions, iconColor, action1IconImageView,
						null);
			}

			if (navigatorActions.size() >= 3)
			{
				List<NavigatorInfo> action2 = navigatorActions.get(2);
				if (null != action2 && action2.size() > 0)
				{
					setOneJSAction(context, jsCallback, action2.get(0), actionBarOptions, iconColor,
							action2IconImageView, null);
				}
			}
		}
	}

	protected static void clear(NavigatorActionData data, ImageView iconImageView, ImageView action1IconImageView,
			ImageView action2IconImageView)
	{
		// Counts both lists so that a page with any actions hides the main icon with GONE, while a
		// page with none makes it INVISIBLE, which keeps its layout space.
		int totalActionCount = 0;
		if (data != null)
		{
			if (data.getNewActionList() != null)
				totalActionCount += data.getNewActionList().size();

			if (data.getNavigatorInfoList() != null)
				totalActionCount += data.getNavigatorInfoList().size();
		}

		iconImageView.setVisibility(totalActionCount > 0 ? View.GONE : View.INVISIBLE);
		action1IconImageView.setVisibility(View.GONE);
		action2IconImageView.setVisibility(View.GONE);

		// Clearing listeners stops a hidden icon from still firing a previously set JS action if
		// it is shown again.
		iconImageView.setOnClickListener(null);
		action1IconImageView.setOnClickListener(null);
		action2IconImageView.setOnClickListener(null);
	}

	protected static void setMoreJSAction(final Activity context, final JSCallback jsCallback,
			final List<NavigatorInfo> finalActionItems, final View parent, int iconColor, final ImageView iconImageView)
	{
		iconImageView.setImageResource(R.drawable.web_broswer_more_white);
		HJImageUtil.setImageColor(iconImageView, iconColor);
		iconImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each tap builds a new dropdown from the list captured when this listener was
				// set.
				ActionBarDropdownList actionBarDropdownList = new ActionBarDropdownList(context);

				actionBarDropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
					{
						// Ignores a position beyond the captured list.
						if (finalActionItems.size() > position)
						{
							// Invokes the chosen item's action name with an empty string argument.
							JSEvent.callOriginalJSMethod(jsCallback, finalActionItems.get(position).getActionName(), "");
						}
					}
				});

				actionBarDropdownList.setData(finalActionItems);
				// With RIGHT and TOP gravity, the dropdown is placed at the top right of parent,
				// offset 56 dp converted to pixels.
				actionBarDropdownList.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP,
						DisplayUtils.dp2px(56.0F), 0);

			}
		});
	}

	protected static void setOneJSAction(final ActionBarActivity context, final JSCallback jsCallback,
			final NavigatorInfo navigatorInfo, ActionBarOptions actionBarOptions, int iconColor,
			final ImageView iconImageView, final TextView actionTxt)
	{
		// A null item leaves the slot as it was.
		if (null == navigatorInfo)
		{
			return;
		}

		String iconUrl = navigatorInfo.getIcon();
		final View.OnClickListener jsActionClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				JSEvent.callOriginalJSMethod(jsCallback, navigatorInfo.getActionName(), "");
			}
		};

		if (iconUrl != null)
		{
			if (iconUrl.contains(HTTP))
			{
				// The first call shows the image and makes the icon tappable at once. The second
				// call loads it unscaled with a listener that hides the icon on failure, and on
				// success sets the bitmap and the click listener again.
				ImageLoader.getInstance().displayImage(iconUrl, iconImageView);
				iconImageView.setVisibility(View.VISIBLE);
				iconImageView.setOnClickListener(jsActionClickListener);
				DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE)
						.build();
				ImageLoader.getInstance().displayImage(iconUrl, iconImageView, options, new ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						iconImageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						iconImageView.setVisibility(View.VISIBLE);
						iconImageView.setOnClickListener(jsActionClickListener);
						iconImageView.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}

				});

			} else
			{
				int resId = 0;
				// Bare names get the prefix, so "share" becomes "web_browser_share". Names that
				// already start with the prefix are used as they are.
				if (iconUrl.startsWith(PREFIX))
				{
					resId = getLocalDrawables(iconUrl);
				} else
				{
					iconUrl = PREFIX + iconUrl;
					resId = getLocalDrawables(iconUrl);
				}

				// Zero means no bundled drawable was found. The title is then shown as text, but
				// only in the main slot, where actionTxt is non-null.
				if (resId != 0)
				{
					iconImageView.setImageResource(resId);
					iconImageView.setVisibility(View.VISIBLE);
					HJImageUtil.setImageColor(iconImageView, iconColor);
					iconImageView.setOnClickListener(jsActionClickListener);
				} else
				{
					String actionName = navigatorInfo.getTitle();

					if (!TextUtils.isEmpty(actionName) && actionTxt != null)
					{
						TextView textView = actionTxt;
						textView.setVisibility(View.VISIBLE);
						textView.setText(actionName);
						// The text is coloured with the options' icon colour, not the iconColor
						// parameter.
						textView.setTextColor(actionBarOptions.getIconColor());
						textView.setOnClickListener(jsActionClickListener);
					}
				}
			}
			// 判断是否有文字图标
		} else if (!TextUtils.isEmpty(navigatorInfo.getTitle()) && actionTxt != null)
		{
			// With no icon string, the title is shown as text and the icon is hidden. Without a
			// title or a TextView, nothing changes.
			final String actionName = navigatorInfo.getTitle();
			actionTxt.setVisibility(View.VISIBLE);
			iconImageView.setVisibility(View.GONE);
			actionTxt.setText(actionName);
			actionTxt.setTextColor(actionBarOptions.getIconColor());
			actionTxt.setOnClickListener(jsActionClickListener);
		}
	}

	protected static int getLocalDrawables(String resourceName)
	{
		// Only these two names map to bundled drawables. Any other name returns 0, which makes
		// setOneJSAction fall back to the title.
		if (resourceName.equals("web_browser_share"))
		{
			return R.drawable.web_browser_share;
		} else if (resourceName.equals("web_browser_menu"))
		{
			return R.drawable.web_browser_menu;
		}

		return 0; // not found!
	}
}
