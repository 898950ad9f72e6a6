/*
 * Renders one lesson page from a parsed XML page item as a RelativeLayout. It loads a background
 * bitmap scaled to the screen and, when the version is 4, adds one child view per element
 * according to its type attribute. Lifecycle calls (release, pending, resumed) are passed
 * recursively to descendant LifecycleView children, while procEffect passes a millisecond time
 * only to direct children. Touches go through a gesture detector whose single tap broadcasts event
 * 27 to observers. initPageView clears earlier content before binding a new page item, so the same
 * view can be bound again.
 */
package com.quavivik.ocs.player.ui.view.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.ui.view.element.EleAudioView;
import com.quavivik.ocs.player.ui.view.element.ElePicView;
import com.quavivik.ocs.player.ui.view.element.EleQuestionChoiceView;
import com.quavivik.ocs.player.ui.view.element.EleQuestionFillView;
import com.quavivik.ocs.player.ui.view.element.EleQuestionNoSupportView;
import com.quavivik.ocs.player.ui.view.element.EleQuestionSummaryView;
import com.quavivik.ocs.player.ui.view.element.EleSummaryPageView;
import com.quavivik.ocs.player.ui.view.element.EleSwfView;
import com.quavivik.ocs.player.ui.view.element.EleTextAreaView;
import com.quavivik.ocs.player.ui.view.element.EleTextView;
import com.quavivik.ocs.player.ui.view.element.EleTimerView;
import com.quavivik.ocs.player.ui.view.element.EleVideoMarkView;
import com.quavivik.ocs.player.ui.view.element.EleVideoView;
import com.quavivik.ocs.player.ui.view.element.EleWordArtView;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import java.util.Locale;

import o.BitmapLoader;
import o.EffectRenderer;
import o.LayoutHelper;
import o.LifecycleView;
import o.TimerProcessor;

public class PageView extends RelativeLayout implements LifecycleView
{
	/**
	 * Only the value 4 selects the element-based path (background URL attribute plus child views);
	 * any other value, including the default 0, uses compatibleInit and adds no elements.
	 */
	int mVersion = 0;

	BaseXMLItem mPageEntity = null;
	
	/**
	 * Cleared by pending() at every level of its recursion.
	 */
	boolean mEffectRendered = false;
	
	int mStartTimeStamp;
	
	int mEndTimeStamp;
	
	String mPageTitle;
	
	private GestureDetectorCompat mGestureDetector;

	/**
	 * Kept as fields so release() can recycle the bitmap and detach it; the ImageView is created
	 * once and reused when the page is initialised again.
	 */
	ImageView mBackgroundView = null;
	Bitmap mBackgroundBmp = null;
	
	public PageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PageView(Context context, BaseXMLItem pageItem, int version)
	{
		super(context);
		// Setting a listener, even an empty one, makes the view clickable, so it keeps receiving
		// the touch sequence.
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		// Must be assigned before initPageView, because iniBackground and the child-building
		// branch both read it; the two inflation constructors never call initPageView.
		mVersion = version;
		initPageView(context, pageItem);
	}
	
	public void initPageView(Context context, BaseXMLItem pageItem)
	{
		// Clears the previous page first: descendant views are released, the old bitmap is
		// recycled and all children are removed, so the reused background view is not added twice.
		release();
		mPageEntity = pageItem;
		// The background is added before the elements, so it sits at child index 0 and draws
		// beneath them.
		iniBackground();
		if(mVersion == 4)
		{
			initChildView(context);
		}

		// Sizes the page to the original full width and height, passed through LocalCoordinate's
		// offset and scaling, at origin 0,0.
		widgetLayout(0, 0, LocalCoordinate.getInstance(getContext()).getOriginalFullWidth(), LocalCoordinate.getInstance(getContext()).getOriginalFullHeight());
		mGestureDetector = new GestureDetectorCompat(getContext(), new InternalGestureListener());
	}

	private void iniBackground()
	{
		if(mVersion == 4)
		{
			String backgroundUrl = StringUtils.trim(mPageEntity.getAttrValue(HJXmlAttributes.PAGE_ATTRIBUTE_BACKGROUNDURL.toString()));
			if (StringUtils.isBlank(backgroundUrl))
			{
				return;
			}
			// The lowercase prefix test also matches "https"; such URLs go to asyncLoadBackground,
			// and anything else is treated as a path relative to the stored lesson path.
			if (backgroundUrl.toLowerCase(Locale.getDefault()).startsWith("http"))
			{
				asyncLoadBackground(backgroundUrl);
			}
			else
			{
				// The file path is built by plain concatenation, so any separator must already be
				// part of one of the two strings.
				String filePath = HJCacheInfoStorageHelper.getStringPreference(getContext(), "current_lesson_path", null);
				if (filePath == null)
				{
					return;
				}

				int width = LocalCoordinate.getInstance(getContext()).getOriginalFullWidth();
				int height = LocalCoordinate.getInstance(getContext()).getOriginalFullHeight();

				// The bitmap is decoded at the scaled size, so its memory matches the on-screen
				// page rather than the original resolution.
				int realWidth = LocalCoordinate.getInstance(getContext()).getScaledValue(width);
				int realHeight = LocalCoordinate.getInstance(getContext()).getScaledValue(height);

				mBackgroundBmp = BitmapLoader.loadScaledBitmap(filePath + backgroundUrl, realWidth, realHeight);
				if (mBackgroundView == null)
				{
					mBackgroundView = new ImageView(getContext());

					RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
					// -1 is RelativeLayout.TRUE; the image is centred horizontally, and
					// CENTER_INSIDE keeps its aspect ratio inside these bounds.
					imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
					mBackgroundView.setLayoutParams(imageViewParams);

					mBackgroundView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}

				mBackgroundView.setTag(mPageEntity);
				mBackgroundView.setImageBitmap(mBackgroundBmp);
				addView(mBackgroundView);
			}
		}
		else
		{
			compatibleInit();
		}
	}

	private void compatibleInit()
	{
		// Older page formats: the background image is named by the compatible page index
		String pageIndex = HJXMLUtils.getTrimmedAttribute(mPageEntity, HJXmlAttributes.PAGE_ATTRIBUTE_COMPATIBLE_PAGEINDEX.toString());
		String filePath = HJCacheInfoStorageHelper.getStringPreference(getContext(), "current_lesson_path", null);
		// Unlike the version-4 path, a blank lesson path also stops here, not just a null one.
		if (StringUtils.isBlank(filePath) || StringUtils.isBlank(pageIndex))
		{
			return;
		}

		int width = LocalCoordinate.getInstance(getContext()).getOriginalFullWidth();
		int height = LocalCoordinate.getInstance(getContext()).getOriginalFullHeight();

		int realWidth = LocalCoordinate.getInstance(getContext()).getScaledValue(width);
		int realHeight = LocalCoordinate.getInstance(getContext()).getScaledValue(height);

		// The file name is the compatible page index itself, appended directly to the lesson path.
		mBackgroundBmp = BitmapLoader.loadScaledBitmap(filePath + pageIndex, realWidth, realHeight);
		if (mBackgroundView == null)
		{
			mBackgroundView = new ImageView(getContext());

			RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(realWidth, realHeight);
			imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			mBackgroundView.setLayoutParams(imageViewParams);

			mBackgroundView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		mBackgroundView.setTag(mPageEntity);
		mBackgroundView.setImageBitmap(mBackgroundBmp);
		addView(mBackgroundView);
	}
	
	private void asyncLoadBackground(String url)
	{
		String filepath = HJCacheInfoStorageHelper.getStringPreference(getContext(), "current_lesson_path", null);
		if (filepath == null)
		{
			return;
		}
	}
	
	private void initChildView(Context context)
	{
		String elementTag = HJXmlTags.TAG_ELEMENT.toString();
		// Elements are read by index among children with the element tag; null entries are
		// skipped.
		int elementCount = mPageEntity.getChildsCount(elementTag);
		for (int index = 0; index < elementCount; ++index)
		{
			BaseXMLItem elementXmlItem = mPageEntity.getChildByIndex(elementTag, index);
			if (null != elementXmlItem)
			{
				String elementType = StringUtils.trim(elementXmlItem.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE.toString()));
				// Each element has its own try block, so one that throws while being parsed or
				// built is printed and skipped, and the remaining elements still load.
				try
				{
					View childView = null;
					switch (HJXmlValues.fromString(elementType))
					{
					// Boolean and choice questions share the same view class.
					case ELEMENT_TYPE_VALUE_QUESTION_TYPE_BOOLEAN:
					case ELEMENT_TYPE_VALUE_QUESTION_TYPE_CHOICE:
						childView = new EleQuestionChoiceView(context, elementXmlItem);
						addView(childView);
						childView.invalidate();
						break;
					case ELEMENT_TYPE_VALUE_QUESTION_TYPE_FILL:
						childView = new EleQuestionFillView(context, elementXmlItem);
						addView(childView);
						childView.invalidate();
						break;
					case ELEMENT_TYPE_VALUE_QUESTION_TYPE_SPOKEN_PRACTICE:
						childView = new EleQuestionNoSupportView(context, elementXmlItem);
						addView(childView);
						break;
					case ELEMENT_TYPE_VALUE_TEXT:
						addView(new EleTextView(context, elementXmlItem));
						break;
					case ELEMENT_TYPE_VALUE_TEXTAREA:
						addView(new EleTextAreaView(context, elementXmlItem));
						break;
					// Intro pages reuse the picture view with its extra flag set to true.
					case ELEMENT_TYPE_VALUE_INTRO_PAGE:
						addView(new ElePicView(context, elementXmlItem, true));
						break;
					case ELEMENT_TYPE_VALUE_PIC:
						addView(new ElePicView(context, elementXmlItem));
						break;
					case ELEMENT_TYPE_VALUE_WORKART:
						addView(new EleWordArtView(context, elementXmlItem));
						break;
					case ELEMENT_TYPE_VALUE_AUDIO:
						addView(new EleAudioView(context, elementXmlItem));
						break;
					case ELEMENT_TYPE_VALUE_VIDEO:
						addView(new EleVideoView(context, elementXmlItem));
						break;
					case ELEMENT_TYPE_VALUE_VIDEO_MARK:
						addView(new EleVideoMarkView(context, elementXmlItem));
						break;
					case ELEMENT_TYPE_VALUE_SUMMARY_QUESTION:
						addView(new EleQuestionSummaryView(context, elementXmlItem));
						break;
					case ELEMENT_TYPE_VALUE_TIMER:
						addView(new EleTimerView(context, elementXmlItem));
						break;
					case ELEMENT_TYPE_VALUE_SWF:
						// Only "write" swf elements are rendered
						BaseXMLItem urlItem = elementXmlItem.getChildByIndex("url", 0);
						// A missing url child throws here and is caught below, so only this
						// element is dropped.
						if ("write".equalsIgnoreCase(urlItem.getText()))
						{
							addView(new EleSwfView(context, elementXmlItem));
						}
						break;
					case ELEMENT_TYPE_VALUE_SUMMARY_PAGE:
						addView(new EleSummaryPageView(context, elementXmlItem));
						break;
					// Unrecognised element types add nothing.
					default:
						break;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private int getPageType()
	{
		// Codes: question 1, question summary 2, summary 3; a null entity, a blank attribute,
		// other values or any exception give 0.
		int type = 0;
		try
		{
			if (null != mPageEntity)
			{
				String pageType = HJXMLUtils.getTrimmedAttribute(mPageEntity, HJXmlAttributes.PAGE_ATTRIBUTE_PAGETYPE.toString());
				if(StringUtils.isBlank(pageType))
				{
					return type;
				}
				switch (HJXmlValues.fromString(pageType))
				{
				case PAGE_TYPE_VALUE_QUESTION:
					type = 1;
					break;
				case PAGE_TYPE_VALUE_SUMMARY:
					type = 3;
					break;
				case PAGE_TYPE_VALUE_QUESTION_SUMMARY:
					type = 2;
					break;
				default:
					break;
				}
			}
		}
		catch (Exception e)
		{
			DebugInfo.loge(e.toString());
		}
		return type;
	}
	
	@Override
	public void release()
	{
		// Children are released while still attached, before the bitmap is recycled and every
		// view, the background included, is removed.
		release(this);
		if(mBackgroundView != null)
		{
			if(mBackgroundBmp != null)
			{
				// Only a bitmap that is not yet recycled is recycled and cleared; an already
				// recycled one stays referenced until it is overwritten.
				if(!mBackgroundBmp.isRecycled())
				{
					mBackgroundBmp.recycle();
					mBackgroundBmp = null;
				}
			}
			// Detaches the bitmap so the ImageView never draws a recycled bitmap.
			mBackgroundView.setImageBitmap(null);
		}
		removeAllViews();
	}
	
	private void release(ViewGroup child)
	{
		if (child == null)
		{
			return;
		}
		
		// Walks the children in reverse. A LifecycleView child handles its own subtree; plain
		// ViewGroups are descended into; other leaf views are ignored. Starting from this view's
		// children means PageView's own release() is not called again.
		for (int i = child.getChildCount() - 1; i >= 0; --i)
		{
			View v = child.getChildAt(i);
			if (v instanceof LifecycleView)
			{
				((LifecycleView)v).release();
			}
			else if (v instanceof ViewGroup)
			{
				release((ViewGroup)v);
			}
		}
	}
	
	@Override
	public void pending()
	{
		pending(this);
	}

	private void pending(ViewGroup child)
	{
		if (child != null)
		{
			for (int i = child.getChildCount() - 1; i >= 0; --i)
			{
				View v = child.getChildAt(i);
				if (v instanceof LifecycleView)
				{
					((LifecycleView)v).pending();
				}
				else if (v instanceof ViewGroup)
				{
					pending((ViewGroup)v);
				}
			}
		}
		// Runs at every level of the recursion; the effect is still a single cleared flag.
		mEffectRendered = false;
	}
	
	@Override
	public void resumed()
	{
		resumed(this);
	}
	
	private void resumed(ViewGroup child)
	{
		if (child == null)
		{
			return;
		}
		
		for (int i = child.getChildCount() - 1; i >= 0; --i)
		{
			View v = child.getChildAt(i);
			if (v instanceof LifecycleView)
			{
				((LifecycleView)v).resumed();
			}
			else if (v instanceof ViewGroup)
			{
				resumed((ViewGroup)v);
			}
		}
	}

	private void widgetLayout(int x, int y, int width, int height)
	{
		this.setLayoutParams(LayoutHelper.createLayoutParams(LocalCoordinate.getInstance(getContext()).getOffsetX(x), LocalCoordinate.getInstance(getContext())
				.getOffsetY(y), LocalCoordinate.getInstance(getContext()).getScaledValue(width), LocalCoordinate.getInstance(getContext()).getScaledValue(height)));
	}
	
	public void procEffect(int timeMills)
	{
		View child = null;
		// Unlike the lifecycle methods, this reaches only direct children, and because of the
		// else-if, a child that implements both interfaces gets only renderEffect.
		for (int i = 0, cnt = getChildCount(); i < cnt; ++i)
		{
			child = getChildAt(i);
			if (child instanceof EffectRenderer)
			{
				((EffectRenderer) child).renderEffect(timeMills);
			}
			else if (child instanceof TimerProcessor)
			{
				((TimerProcessor)child).procTimer(timeMills);
			}
		}
	}
	
	public int getStartTimeStamp()
	{
		return mStartTimeStamp;
	}
	
	public int getEndTimeStamp()
	{
		return mEndTimeStamp;
	}
	
	public int getPageIndex()
	{
		// The page-index attribute is parsed as an int, with 0 as the default.
		int index = HJXMLUtils.getIntAttribute(mPageEntity, HJXmlAttributes.PAGE_ATTRIBUTE_PAGEINDEX.toString(), 0);
		return index;
	}
	
	public int getPageId()
	{
		int pageIndex = getPageIndex();
		// Translates the page index through the AnswerInfo singleton.
		return AnswerInfo.getInstance().getPageIdByPageIndex(pageIndex);
	}
	
	public String getPageTitle()
	{
		return mPageTitle;
	}
	
	public boolean isSummaryPage()
	{
		// Compares against code 3 from getPageType.
		return getPageType() == 3;
	}
	
	public boolean hasVideoMark()
	{
		// Checks direct children only; nested video marks are not found.
		for (int i = 0, cnt = getChildCount(); i < cnt; ++i)
		{
			if (getChildAt(i) instanceof EleVideoMarkView)
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{  
		// The result comes from the detector. It is true for ACTION_DOWN because onDown returns
		// true, which keeps the rest of the gesture coming to this view.
		return mGestureDetector.onTouchEvent(event);
	}
	
	class InternalGestureListener extends GestureDetector.SimpleOnGestureListener
	{

        /**
         * Without returning true here, the view would decline ACTION_DOWN and never see the later
         * events that make up a single tap.
         */
        @Override
		public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override  
        public boolean onSingleTapUp(MotionEvent event) {
			// Event 27 toggles the control bar
			CommonSubject.getInstance().notifyObservers(27);

			// The broadcast has already happened; the value returned is whatever the base listener
			// gives.
			return super.onSingleTapUp(event);
		}
	}
}
