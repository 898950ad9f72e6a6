/*
 * Shows one text element of a page as a styled, scaled TextView. loadContent fills in the {user},
 * {accuracy} and {empty} placeholders and turns the HTML into spans in one of two ways: in
 * version-3 mode HtmlSpanner parses it on a worker thread and mHandler applies the result,
 * otherwise HtmlSpannerHelper parses it and calls back into mTextCallback. The callback shifts
 * text-effect letter ranges, widens the measured width, inserts line breaks from the element's
 * per-line letter counts, and then sets the text. widgetLayout sizes and places the view from
 * unscaled design coordinates through CoordinateUtils. Animation calls only run once mTextLoaded
 * is set, and clicks, links and touches are forwarded to the notify command or the parent layer.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.htmlparse.FontFamily;
import com.quavivik.htmlparse.HtmlSpanner;
import com.quavivik.htmlparse.HtmlSpannerHelper;
import com.quavivik.htmlparse.spans.FontFamilySpan;
import com.quavivik.htmlparse.spans.LineHeightSpan;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.effect.span.AlphaSpan;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.ElementShapeLineType;
import com.quavivik.ocs.player.djinni.FontInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TxtElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.ACSTextUtils;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.font.OCSFontManager;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.listener.TextLoadedCallback;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.model.OCSEffectTextEffectInfo;
import com.quavivik.ocs.playv5.observer.OCSFontObserver;
import com.quavivik.ocs.playv5.ui.drawable.ElementShapeLineDrawable;
import com.quavivik.ocs.playv5.ui.ele.base.ITextView;
import com.quavivik.ocs.playv5.ui.page.OCSLayerView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.widget.EffectSelectableTextView;
import com.quavivik.supermenu.SuperMenuManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page text element that also acts as animation target, trigger view, font-download observer and
 * layout-update listener.
 */
public class EleTextView extends EffectSelectableTextView implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView, OCSFontObserver, ITextView
{
    /**
     * Created only when effect infos are given, so it stays null otherwise and every animation
     * method checks it first.
     */
    protected HJAnimationUtils mAnimation;

    /**
     * Coordinate scale when content was last loaded or resized; changeSize divides by it so span
     * sizes scale relative to the previous scale rather than the original one.
     */
    private float mOriginalScale = 1f;
    /**
     * Starts at -1 so the first widgetLayout call lays the view out whenever the current rate is
     * anything other than -1.
     */
    private float mRate = -1F;
    private TxtElementInfo mTxtElementInfo;
    private LayoutAttributes mLayoutAttributes;
    /**
     * Unscaled design coordinates truncated from the layout attributes; for left-aligned version-3
     * text, loadContent raises mWidth by 20.
     */
    private int mX, mY, mWidth, mHeight;
    private String mContent;
    private List<OCSEffectInfo> mEffectInfos;
    private OCSNotifyCommand mINotifyCommand;
    private int mPageNumber = 0;
    private List<Trigger> mTriggers;
    private String mViewId;
    /**
     * Width forced in onMeasure outside version-3 mode; widgetLayout sets it from the scaled width
     * and measureText can raise it above that.
     */
    private int mMeasuredWidth;
    private OCSTriggerListener mTriggerListener;
    /**
     * Set by a link span's click so the onClick(View) that follows clears it and returns without
     * toggling the control pane.
     */
    private boolean mClickConsumed;
    private TextLoadedCallback mCallback;
    /**
     * False while content is being parsed; execAnimation does nothing until one of the load paths
     * sets it.
     */
    private boolean mTextLoaded;
    /**
     * Set by updateText; reset() reloads the untouched content only while it is set, and
     * mTextCallback swaps fonts to the default while it is set.
     */
    private boolean mTextReplaced;
    /**
     * Makes effect ranges shift at most once, since each shift adds the inserted line breaks
     * again.
     */
    private boolean mTextEffectRangeUpdated;
    /**
     * True once the parsed text has held a URL span; in version-3 mode it lets touches reach the
     * TextView so links can be tapped.
     */
    private boolean isExistResponseEvent;
    /**
     * Handler created with no looper argument, so messages run on the thread that built the view;
     * it receives the spans parsed on the worker thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            mTextLoaded = true;
            // The worker always sends the Spannable from HtmlSpanner.fromHtml, so this cast holds.
            Spanned spanned = (Spanned) msg.obj;
            txtViewSetText(EleTextView.this, spanned, TextView.BufferType.SPANNABLE);
        }
    };

    /**
     * Completion for the HtmlSpannerHelper path and, wrapped, for updateText; it runs all
     * post-processing before the outer mCallback is told.
     */
    private TextLoadedCallback mTextCallback = new TextLoadedCallback()
    {
        @Override
        public void onLoadComplete(CharSequence chars)
        {
            mTextLoaded = true;

            if (!TextUtils.isEmpty(chars))
            {
                // Ranges are shifted from the parsed text before appendWrap inserts breaks,
                // because the shift computation inserts the same breaks itself.
                updateTextEffectRange(chars);
                measureText(chars);

                SpannableStringBuilder stringBuilder = appendWrap(chars);
                // Replaced text that did not come through the {empty} placeholder loses its
                // downloaded font: each FontFamilySpan becomes a default-typeface span with the
                // same range, flags, bold and italic.
                if (mTextReplaced && !mTxtElementInfo.getContent().contains("{empty}"))
                {
                    Object[] objects = stringBuilder.getSpans(0, stringBuilder.length(), Object.class);

                    for (int i = 0; i < objects.length; i++)
                    {
                        if (objects[i] instanceof FontFamilySpan)
                        {
                            int start = stringBuilder.getSpanStart(objects[i]);
                            int end = stringBuilder.getSpanEnd(objects[i]);
                            Integer flag = stringBuilder.getSpanFlags(objects[i]);
                            boolean bold = ((FontFamilySpan) objects[i]).isBold();
                            boolean italic = ((FontFamilySpan) objects[i]).isItalic();
                            stringBuilder.removeSpan(objects[i]);

                            // Storing the new span back into the array lets the same reference be
                            // used for setSpan just below.
                            objects[i] = new FontFamilySpan(new FontFamily("default", Typeface.DEFAULT));
                            ((FontFamilySpan) objects[i]).setBold(bold);
                            ((FontFamilySpan) objects[i]).setItalic(italic);
                            stringBuilder.setSpan(objects[i], start, end, flag);
                        }
                    }
                }

                setText(stringBuilder);

                if (mAnimation != null)
                {
                    // Animation is reset after the text is set so its starting state applies to
                    // the newly loaded text.
                    mAnimation.resetAnimation();
                }
            }
            else
            {
                // Empty content is set as is, with no wrapping, measuring or animation reset.
                setText(chars);
            }

            // The outer callback is notified whether or not the content was empty.
            if (mCallback != null)
            {
                mCallback.onLoadComplete(chars);
            }
        }
    };

    public EleTextView(Context context, TxtElementInfo txtElementInfo, LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos,
                       OCSNotifyCommand FNNotifyCommand, int pageNumber)
    {
        this(context, null, txtElementInfo, layoutAttributes, effectInfos, FNNotifyCommand, pageNumber);
    }

    /**
     * Stores the element data before initViewAndAttributes, which reads all of it and starts
     * loading content.
     */
    public EleTextView(Context context, AttributeSet attributeSet, TxtElementInfo txtElementInfo, LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos,
                       OCSNotifyCommand FNNotifyCommand, int pageNumber)
    {
        super(context, attributeSet, 0);

        this.mTxtElementInfo = txtElementInfo;
        this.mLayoutAttributes = layoutAttributes;
        this.mEffectInfos = effectInfos;
        this.mINotifyCommand = FNNotifyCommand;
        this.mPageNumber = pageNumber;
        initViewAndAttributes();
        // Registers for font downloads so onDownloadComplete can re-parse the content once a font
        // arrives.
        OCSFontManager.getInstance().registerFontDownLoadCallBack(this);

        // Outside version-3 mode, font padding is dropped so text sits at the top of the padding
        // set in widgetLayout.
        if (!OCSPlayerBusiness.instance().isVersion3())
        {
            setIncludeFontPadding(false);
        }

        // Forces left-to-right layout and text on API 17 and later so right-to-left system locales
        // do not mirror the element.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
            setTextDirection(TEXT_DIRECTION_LTR);
        }
    }

    /**
     * Animation is created before loadContent so that mTextCallback can reset it, and loadContent
     * runs last because it ends with widgetLayout, which needs the coordinates set above.
     */
    private void initViewAndAttributes()
    {
        try
        {
            this.mX = (int) mLayoutAttributes.getX();
            this.mY = (int) mLayoutAttributes.getY();
            this.mWidth = (int) mLayoutAttributes.getWidth();
            this.mHeight = (int) mLayoutAttributes.getHeight();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        // 设置透明度
        setAlpha(mLayoutAttributes.getAlpha());

        // 设置动画
        if (mEffectInfos != null && mEffectInfos.size() > 0)
        {
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }

        setVerticalScrollBarEnabled(mTxtElementInfo.getIsScroll());
        // 设置滚动
        if (mTxtElementInfo.getIsScroll())
        {
            setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // 设置旋转
        if ((mLayoutAttributes.getRotation() % 360) != 0)
        {
            setRotation(mLayoutAttributes.getRotation());
        }

        setDragEnable(mLayoutAttributes.getDragEnabled());

        loadContent();
    }

    /**
     * Does nothing when there is no element info or its content is empty, which leaves the
     * previous text and mTextLoaded unchanged.
     */
    public void loadContent()
    {
        if (mTxtElementInfo == null)
        {
            return;
        }

        if (TextUtils.isEmpty(mTxtElementInfo.getContent()))
        {
            return;
        }

        // An empty replacement clears the {empty} placeholder; if there is no current item the
        // content becomes "".
        mContent = getFormatContent("");
        mOriginalScale = CoordinateUtils.getInstance().getScale();
        // Cleared so animations are not run on the old or empty text while the new text is parsed.
        mTextLoaded = false;

        if (OCSPlayerBusiness.instance().isVersion3())
        {
            // Paragraph tags become <d> tags followed by a <br/>, so each paragraph ends with a
            // line break; the ALIGN search below relies on this rename.
            mContent = mContent.replace("<P", "<d").replace("</P>", "</d><br/>");

            // The first LEADING value becomes extra line spacing added in pixels with multiplier
            // 1; for LEADING="6" lineSpace is 6, and with no match it stays 2.
            Pattern linePattern = Pattern.compile("<TEXTFORMAT LEADING=\"(\\d+)\">");
            Matcher matcher = linePattern.matcher(mContent);
            float lineSpace = 2;
            if (matcher.find())
            {
                lineSpace = Float.parseFloat(matcher.group(1));
            }

            mContent = ACSTextUtils.parseFontHTML(mContent);
            // Alignment comes only from the first <d ALIGN> tag; with none it stays "left".
            Pattern alignPattern = Pattern.compile("<d ALIGN=\"(LEFT|CENTER|RIGHT)\">");
            Matcher alignMatcher = alignPattern.matcher(mContent);
            String align = "left";
            if (alignMatcher.find())
            {
                align = alignMatcher.group(1);
            }

            // An unrecognised value keeps NO_GRAVITY, but the regex only matches the three values
            // handled here.
            int gravity = Gravity.NO_GRAVITY;
            if (align.equalsIgnoreCase("LEFT"))
            {
                mWidth = (int) mLayoutAttributes.getWidth() + 20;
                gravity = Gravity.LEFT;
            }
            else if (align.equalsIgnoreCase("CENTER"))
            {
                gravity = Gravity.CENTER;
            }
            else if (align.equalsIgnoreCase("RIGHT"))
            {
                gravity = Gravity.RIGHT;
            }

            setLineSpacing(lineSpace, 1);
            setGravity(gravity);

            // Parsing runs off the UI thread; the Message carries the spans back to mHandler,
            // which sets them on the handler's thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    Spannable spanned = new HtmlSpanner().fromHtml(mContent);
                    Message message = mHandler.obtainMessage();
                    message.obj = spanned;
                    mHandler.sendMessage(message);
                }

            }).start();
        }
        else
        {
            HtmlSpannerHelper.getInstance().setText(this, mContent, mTextCallback);
        }

        // Not forced, so after the constructor's first layout a reload only relays out when the
        // rate has changed.
        widgetLayout(false);
    }

    /**
     * 设置元素位置
     */
    @Override
    public void widgetLayout(boolean isForceUpdate)
    {
        // Rebuilds background, size, margins and padding only when the coordinate rate changed
        // since the last layout or when the caller forces it.
        float scale = CoordinateUtils.getInstance().getRate();

        if ((mRate != scale) || isForceUpdate)
        {
            float oldRate = mRate;
            mRate = scale;

            // 设置边框和填充色
            setStrokeStyle();

            // 缩放本身
            mMeasuredWidth = CoordinateUtils.getInstance().getScaledX(mWidth);

            boolean isTextScroll = mTxtElementInfo.getIsScroll();
            // Scrolling text gets a fixed height (scaled with getScaledX) so it can scroll;
            // otherwise its height wraps the content.
            ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(CoordinateUtils.getInstance().getScaledX(mWidth),
                    isTextScroll ? CoordinateUtils.getInstance().getScaledX(mHeight) : ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = CoordinateUtils.getInstance().getScaledX(mX);
            layoutParams.topMargin = CoordinateUtils.getInstance().getScaledY(mY);
            setLayoutParams(layoutParams);

            // 设置缩放的位移
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);

            if (!OCSPlayerBusiness.instance().isVersion3())
            {
                // 设置内边距
                setPadding(CoordinateUtils.getInstance().getScaledX(8.0f + mTxtElementInfo.getBorderWidth()),
                        CoordinateUtils.getInstance().getScaledY(8.0f + mTxtElementInfo.getBorderWidth()),
                        CoordinateUtils.getInstance().getScaledX(8.0f + mTxtElementInfo.getBorderWidth()),
                        CoordinateUtils.getInstance().getScaledY(8.0f + mTxtElementInfo.getBorderWidth()));

                if (isTextScroll && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    setScrollBarSize(CoordinateUtils.getInstance().getScaledX(6.0f));
                }
            }
        }
    }

    /**
     * Applies version-3 spans, swapping every URLSpan for an HJURLSpan over the same range and
     * switching to LinkMovementMethod so the links get taps.
     */
    private void txtViewSetText(TextView tv_content, CharSequence text, TextView.BufferType type)
    {
        if (text instanceof Spannable)
        {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Spans are swapped on a copy, while positions are read from the original text.
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            if (urls.length > 0)
            {
                isExistResponseEvent = true;
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());

                for (URLSpan span : urls)
                {
                    HJURLSpan myURLSpan = new HJURLSpan(tv_content, span.getURL());
                    int start = sp.getSpanStart(span);
                    int last = sp.getSpanEnd(span);
                    style.removeSpan(span);
                    style.setSpan(myURLSpan, start, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

            tv_content.setText(style, type);
            // 判断是否设置点击无效
            setWordEnable(urls.length == 0);
        }
    }

    /**
     * Interprets the link target as fields separated by "||" and dispatches by its first field or
     * its scheme.
     */
    private class HJURLSpan extends URLSpan
    {
        private String mUrl = null;
        private View mView = null;

        public HJURLSpan(View view, String url)
        {
            super(url);

            mView = view;
            mUrl = url;
        }

        @Override
        public void onClick(View view)
        {
            if (TextUtils.isEmpty(mUrl))
            {
                return;
            }

            // The click counts as consumed whenever the URL is non-empty, even if no branch below
            // handles it.
            mClickConsumed = true;

            // For "event:note||x||Hi&#xD;there", args[2] becomes "Hi<br/>there" and then the plain
            // text "Hi\nthere" after Html.fromHtml.
            String[] args = mUrl.split("\\|\\|");
            // A URL made only of separators, such as "||", splits into an empty array because
            // trailing empty strings are dropped.
            if (args.length == 0)
            {
                return;
            }

            if (args[0].equals("event:note"))
            {
                if (args.length > 2)
                {
                    String str = args[2].replaceAll("&#xD;", "<br/>");
                    str = Html.fromHtml(str).toString();
                    args[2] = str;
                    mINotifyCommand.notifyCommand(Constant.COMMAND_SHOW_NOTE, new int[]{1}, args[2]);
                }
            }
            else if (mUrl.startsWith("http://") || mUrl.startsWith("https://"))
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(mUrl));
                    view.getContext().startActivity(intent);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (args[0].equals("event:show"))
            {
                // With media path "/m" and URL "event:show||a.png", "/m/a.png" is sent with mode
                // 2; nothing is sent without a current item path or a second field.
                String src = "";
                OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
                if (itemEntity != null)
                {
                    src = itemEntity.mMediaPath;
                }

                if (!src.equals("") && args.length > 1)
                {
                    src = src + "/" + args[1];
                    mINotifyCommand.notifyCommand(Constant.COMMAND_SHOW_NOTE, new int[]{2}, src);
                }
            }
        }
    }

    public void setTextLoadedCallback(TextLoadedCallback callback)
    {
        mCallback = callback;
    }

    /**
     * Restores the original content only after updateText changed it; the flag is cleared after
     * the reload starts, so mTextCallback still sees it set if it completes synchronously.
     */
    public void reset()
    {
        if (mTextReplaced)
        {
            loadContent();
            mTextReplaced = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The superclass runs first; the consumed flag then stops a link tap from also toggling
        // the control pane.
        super.onClick(v);
        if (mClickConsumed)
        {
            mClickConsumed = false;
            return;
        }

        if (mINotifyCommand != null)
        {
            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, this);
        }
    }

    @Override
    public void onDoubleClick(View v)
    {
        super.onDoubleClick(v);

        if (mINotifyCommand != null)
        {
            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_DOUBLE_CLICK, null, this);
        }
    }

    /**
     * The long-press command is sent before the superclass decides the return value.
     */
    @Override
    public boolean onLongClick(View v)
    {
        if (mINotifyCommand != null)
        {
            mINotifyCommand.notifyCommand(Constant.COMMAND_LONG_PRESS, null, this);
        }

        return super.onLongClick(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Outside version-3 mode, once a width is known the width is fixed to mMeasuredWidth;
        // scrolling text also gets its scaled height fixed, and other text keeps the parent's
        // height spec.
        if (mMeasuredWidth != 0 && !OCSPlayerBusiness.instance().isVersion3())
        {
            if (!mTxtElementInfo.getIsScroll())
            {
                int widthSize = mMeasuredWidth;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else
            {
                int widthSize = mMeasuredWidth;
                int heightSize = CoordinateUtils.getInstance().getScaledY(mHeight);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 替换文本中的用户名、正确率和填空内容
     */
    private String getFormatContent(String replaceText)
    {
        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null)
        {
            return "";
        }

        String userName = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserName;
        if (TextUtils.isEmpty(userName))
        {
            userName = getResources().getString(R.string.ocs_null_username);
        }

        String content = mTxtElementInfo.getContent();
        // A null replacement is treated as empty, so "{empty}" is still removed.
        String emptyText = replaceText == null ? "" : replaceText;
        return content.replace("{user}", userName)
                .replace("{accuracy}", String.valueOf(AnswerModel.getInstance().getCorrectRate()) + "%")
                .replace("{empty}", emptyText);
    }

    /**
     * If nothing is shown yet and the content has an {empty} slot, the whole content is re-parsed
     * with the text placed in that slot; otherwise the new text replaces the shown text and keeps
     * its spans.
     */
    @Override
    public void updateText(String text, final TextLoadedCallback callback)
    {
        mTextReplaced = true;

        if (TextUtils.isEmpty(getText()) && mTxtElementInfo.getContent().contains("{empty}"))
        {
            mTextLoaded = false;
            // Forced because the rate has usually not changed, yet size and background must be
            // rebuilt for the reloaded content.
            widgetLayout(true);
            HtmlSpannerHelper.getInstance().setText(this, getFormatContent(text), new TextLoadedCallback()
            {
                @Override
                public void onLoadComplete(CharSequence chars)
                {
                    // Internal post-processing runs first so the caller's callback sees the final
                    // text.
                    mTextCallback.onLoadComplete(chars);

                    if (callback != null)
                    {
                        callback.onLoadComplete(chars);
                    }
                }
            });
        }
        else
        {
            // This path finishes synchronously, so the caller is called back right away with the
            // raw text.
            updateSpan(text);

            if (callback != null)
            {
                callback.onLoadComplete(text);
            }
        }
    }

    /**
     * 用新文本替换内容，并沿用原有的样式
     */
    private void updateSpan(CharSequence newChars)
    {
        CharSequence chars = getText();
        if (chars instanceof Spanned)
        {
            Spanned spanned = (Spanned) chars;
            SpannableString spannableString = new SpannableString(newChars);

            Object[] objects = spanned.getSpans(0, spanned.length(), Object.class);
            for (int i = 0; i < objects.length; i++)
            {
                int end = newChars.length();
                int flag = spanned.getSpanFlags(objects[i]);
                int start;

                if (objects[i] instanceof FontFamilySpan)
                {
                    boolean bold = ((FontFamilySpan) objects[i]).isBold();
                    boolean italic = ((FontFamilySpan) objects[i]).isItalic();

                    objects[i] = new FontFamilySpan(new FontFamily("default", Typeface.DEFAULT));
                    ((FontFamilySpan) objects[i]).setBold(bold);
                    ((FontFamilySpan) objects[i]).setItalic(italic);
                    start = 0;
                }
                else if (objects[i] instanceof AlphaSpan)
                {
                    // With an AlphaSpan over 1..5 and new text "abc", the end is clipped below to
                    // 3, giving 1..3.
                    start = spanned.getSpanStart(objects[i]);
                    end = spanned.getSpanEnd(objects[i]);
                }
                else
                {
                    start = 0;
                }

                if (end > spannableString.length())
                {
                    end = spannableString.length();
                }

                spannableString.setSpan(objects[i], start, end, flag);
            }

            setText(spannableString);
        }
        else
        {
            setText(newChars);
        }
    }

    /**
     * Rescales every AbsoluteSizeSpan and LineHeightSpan by current scale over mOriginalScale;
     * size 20 with original scale 1.0 and new scale 1.5 becomes round(30) = 30, and then the width
     * is measured again.
     */
    private void changeSize()
    {
        CharSequence chars = getText();
        if (chars instanceof Spanned)
        {
            Spanned spanned = (Spanned) chars;
            SpannableString spannableString = new SpannableString(spanned);

            Object[] objects = spannableString.getSpans(0, spannableString.length(), Object.class);
            for (int i = 0; i < objects.length; i++)
            {

                int start = spannableString.getSpanStart(objects[i]);
                int end = spannableString.getSpanEnd(objects[i]);
                Integer flag = spannableString.getSpanFlags(objects[i]);

                if (objects[i] instanceof AbsoluteSizeSpan)
                {
                    int textSize = ((AbsoluteSizeSpan) objects[i]).getSize();

                    spannableString.removeSpan(objects[i]);
                    float size = CoordinateUtils.getInstance().getScale();
                    textSize = Math.round(size * textSize / mOriginalScale);

                    objects[i] = new AbsoluteSizeSpan(textSize);
                    spannableString.setSpan(objects[i], start, end, flag);
                }
                else if (objects[i] instanceof LineHeightSpan)
                {
                    int lineHeight = ((LineHeightSpan) objects[i]).getLineHeight();
                    float size = CoordinateUtils.getInstance().getScale();
                    lineHeight = Math.round(size * lineHeight / mOriginalScale);

                    spannableString.removeSpan(objects[i]);
                    objects[i] = new LineHeightSpan(lineHeight);
                    spannableString.setSpan(objects[i], start, end, flag);
                }
            }
            setText(spannableString);

            measureText(spannableString);
        }
    }

    /**
     * Inserts a line break at the end of every line but the last, using the element's letters per
     * line; list [3,2,4] on "abcdefghi" gives positions [4,3,5] and the text "abc\nde\nfghi".
     */
    private SpannableStringBuilder appendWrap(CharSequence originChars)
    {
        SpannableStringBuilder editedChars = new SpannableStringBuilder(originChars);

        List<Integer> wrapList = mTxtElementInfo.getLineLetterNumList();
        if (wrapList == null || wrapList.size() == 0)
        {
            return editedChars;
        }

        int lineCount = wrapList.size();
        int[] positions = new int[lineCount];
        for (int i = 0; i < wrapList.size(); i++)
        {
            // 每一行尾端，需要\n处理
            positions[i] = wrapList.get(i) + 1;
        }

        for (int line = 0; line < lineCount; line++)
        {
            int[] range = getLineRange(positions, line, false);

            int start = range[0];
            int end = range[1];

            // A line that already holds a break within its range gets no second one; the last line
            // never gets one.
            if (!containWrap(editedChars, start, end) && line != lineCount - 1)
            {
                int wrapIndex = end - 1;
                if (wrapIndex <= editedChars.length())
                {
                    editedChars.insert(wrapIndex, "\n");
                }
            }

            // Each LineHeightSpan found in the line gets a copy confined to that line, so every
            // line keeps its own height; a line whose end reaches the original text's length gets
            // none.
            LineHeightSpan[] heightSpan = editedChars.getSpans(start, end - 1, LineHeightSpan.class);
            if (heightSpan != null && heightSpan.length > 0)
            {
                for (int i = 0; i < heightSpan.length; i++)
                {
                    if (end < originChars.length())
                    {
                        editedChars.setSpan(new LineHeightSpan(heightSpan[i].getLineHeight()), start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return editedChars;
    }

    /**
     * Finds the widest line, with padding, and when it is wider than the scaled view width raises
     * mMeasuredWidth to it and measures again with unspecified specs.
     */
    public void measureText(CharSequence chars)
    {
        List<Integer> wrapList = mTxtElementInfo.getLineLetterNumList();

        if (wrapList == null || wrapList.size() == 0)
        {
            return;
        }

        int viewWidth = CoordinateUtils.getInstance().getScaledX(mWidth);

        // With a single line, the whole text is measured at once, and the method returns early
        // only when it is too wide.
        if (wrapList.size() == 1)
        {
            float width = Layout.getDesiredWidth(chars, 0, chars.length(), getPaint());
            int lineWidth = (int) width + getPaddingLeft() + getPaddingRight();
            if (lineWidth > viewWidth)
            {
                mMeasuredWidth = lineWidth;
                measure(0, 0);
                return;
            }
        }

        int lineCount = wrapList.size();
        int[] positions = new int[lineCount];
        for (int i = 0; i < wrapList.size(); i++)
        {
            // 每一行尾端，需要\n处理
            positions[i] = wrapList.get(i) + 1;
        }

        int maxWidth = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(chars);
        for (int line = 0; line < lineCount; line++)
        {
            int[] range = getLineRange(positions, line, false);
            int start = range[0];
            int end = range[1];

            if (line != lineCount - 1 && !containWrap(builder, start, end))
            {
                int wrapIndex = end - 1;
                if (wrapIndex <= builder.length())
                {
                    builder.insert(wrapIndex, "\n");
                }
            }

            // Line widths are read from the passed text over each line's range, clipped to its
            // length.
            if (end > chars.length())
            {
                end = chars.length();
            }

            float width = Layout.getDesiredWidth(chars, start, end, getPaint());
            int lineWidth = (int) width + getPaddingLeft() + getPaddingRight();
            maxWidth = Math.max(maxWidth, lineWidth);
        }

        if (maxWidth > viewWidth)
        {
            mMeasuredWidth = maxWidth;
            measure(0, 0);
        }
    }

    /**
     * Shifts each text effect's start and end letters to match the breaks appendWrap will insert;
     * effects with both letters 0 are skipped.
     */
    private void updateTextEffectRange(CharSequence originChars)
    {
        // 存在TextEffect时，重新计算TextEffect在自动换行情况下的range范围
        if (mEffectInfos == null || mEffectInfos.size() <= 0 || mTextEffectRangeUpdated)
        {
            return;
        }

        List<Integer> wrapList = mTxtElementInfo.getLineLetterNumList();
        if (wrapList == null || wrapList.size() == 0)
        {
            return;
        }

        mTextEffectRangeUpdated = true;

        int lineCount = wrapList.size();
        int[] positions = new int[lineCount];
        for (int i = 0; i < wrapList.size(); i++)
        {
            // 每一行尾端，需要\n处理
            positions[i] = wrapList.get(i) + 1;
        }

        for (int i = 0; i < mEffectInfos.size(); i++)
        {
            OCSEffectInfo ocsEffectInfo = mEffectInfos.get(i);

            OCSEffectTextEffectInfo textEffectInfo = ocsEffectInfo.getTextInfo();
            if (textEffectInfo == null || (textEffectInfo.getStartLetter() == 0 && textEffectInfo.getEndLetter() == 0))
            {
                continue;
            }

            int effectStart = textEffectInfo.getStartLetter();
            int effectEnd = textEffectInfo.getEndLetter();

            int effectStartLine = -1;
            int newEffectStart = effectStart;
            int newEffectEnd = effectEnd;

            SpannableStringBuilder builder = new SpannableStringBuilder(originChars);
            for (int line = 0; line < lineCount; line++)
            {
                int[] range = getLineRange(positions, line, false);
                int lineStart = range[0];
                int lineEnd = range[1];

                // Lines that already hold a break, and the last line, add no character, so they
                // shift nothing.
                if (containWrap(builder, lineStart, lineEnd) || line == lineCount - 1)
                {
                    continue;
                }

                lineEnd--;
                if (lineEnd <= builder.length())
                {
                    builder.insert(lineEnd, "\n");
                }

                // Without break slots, [lineStart, lineEnd) covers the line's letters in the
                // original text and is compared with the original effect letters.
                int[] rangeNew = getLineRange(positions, line, true);
                lineStart = rangeNew[0];
                lineEnd = rangeNew[1];

                if (effectStart >= lineEnd)
                {
                    newEffectStart++;
                    newEffectEnd++;
                }

                if (effectStart >= lineStart && effectStart < lineEnd)
                {
                    effectStartLine = line;
                }

                // The end grows once for each break inserted from the start's line on that still
                // lies before the effect end.
                if (effectStartLine >= 0 && line >= effectStartLine && effectEnd >= lineEnd)
                {
                    newEffectEnd++;
                }
            }

            textEffectInfo.setStartLetter(newEffectStart);
            textEffectInfo.setEndLetter(newEffectEnd);
        }
    }

    /**
     * Start is the sum of positions before the index and end is the sum through it; for [4,3,5]
     * and index 1 this gives [4,7), or [3,5) when each line's break slot is dropped.
     */
    private int[] getLineRange(int[] positions, int index, boolean isRemoveLinefeed)
    {
        int[] range = new int[2];
        int start = 0;
        int end = 0;
        for (int i = 0; i <= index; i++)
        {
            if (i != index)
            {
                start += isRemoveLinefeed ? positions[i] - 1 : positions[i];
            }

            end += isRemoveLinefeed ? positions[i] - 1 : positions[i];
        }

        range[0] = start;
        range[1] = end;
        return range;
    }

    /**
     * Returns false when the range runs past the text, because the checked string is then left
     * empty.
     */
    private boolean containWrap(CharSequence chars, int start, int end)
    {
        String s = "";

        if (end <= chars.length())
        {
            s = chars.subSequence(start, end).toString();
        }

        return s.indexOf('\n') >= 0;
    }

    @Override
    public void clear()
    {
        if (mAnimation != null)
        {
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void pauseAnimation()
    {
        if (mAnimation != null)
        {
            mAnimation.pause();
        }
    }

    public void resume()
    {
    }

    @Override
    public void execAnimation(int progress)
    {
        // Progress is ignored until the text is loaded, so effects never run on placeholder or old
        // text.
        if (mAnimation != null && mTextLoaded)
        {
            mAnimation.execAnimation(progress);
        }
    }

    @Override
    public void endAnimation()
    {
        if (mAnimation != null)
        {
            mAnimation.endAnimation();
        }
    }

    /**
     * Only a parent OCSLayerView can open an extended page; with any other parent the call does
     * nothing.
     */
    private void showExtendPage(String extendPageId)
    {
        if (getParent() instanceof OCSLayerView)
        {
            OCSLayerView layerView = (OCSLayerView) getParent();
            layerView.showExtendPage(extendPageId);
        }
    }

    /**
     * Returns true only when an extended page was opened; otherwise it toggles the control pane
     * when a notifier exists and returns false.
     */
    @Override
    public boolean onClick()
    {
        if (!TextUtils.isEmpty(mTxtElementInfo.getExtendPageId()))
        {
            showExtendPage(mTxtElementInfo.getExtendPageId());
            return true;
        }
        else if (mINotifyCommand != null)
        {
            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, this);
        }

        return false;
    }

    @Override
    public void onSizeChanged()
    {
        // Spans are rescaled against the previous mOriginalScale before it is updated, so the next
        // resize scales from this size.
        widgetLayout(false);
        changeSize();
        mOriginalScale = CoordinateUtils.getInstance().getScale();

        hideWordWindow();

        // Posted so the animation refresh runs after the new layout, and only when the page index
        // for the current progress equals mPageNumber minus one.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mAnimation != null)
                {
                    int progress = OCSPlayerManager.getInstance().getProgress();
                    int pageNumber = OCSPlayerBusiness.instance().getPageIndexByMsec(progress);
                    if (pageNumber == mPageNumber - 1)
                    {
                        mAnimation.updateAnimation();
                        mAnimation.updateTrigger();
                    }
                }
            }
        });
    }

    /**
     * Re-parses the stored content through HtmlSpannerHelper once a font has a path, so the new
     * font can be applied.
     */
    @Override
    public void onDownloadComplete(FontInfo fontInfo, String path)
    {
        if (fontInfo != null && path != null)
        {
            HtmlSpannerHelper.getInstance().setText(this, mContent, mTextCallback);
        }
    }

    @Override
    public void setTriggers(List<Trigger> triggers)
    {
        this.mTriggers = triggers;
    }

    @Override
    public List<Trigger> getTriggers()
    {
        return mTriggers;
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes()
    {
        // Returns a new wrapper on each call.
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void setViewId(String viewId)
    {
        this.mViewId = viewId;
    }

    @Override
    public String getViewId()
    {
        return mViewId;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> ocsEffectInfos)
    {
        if (mAnimation != null)
        {
            mAnimation.execTrigger(ocsEffectInfos);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> ocsEffectInfos)
    {
        if (mAnimation != null)
        {
            mAnimation.cancelTrigger(ocsEffectInfos);
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible()
    {
        // An element with alpha 0 counts as invisible even if its visibility is VISIBLE.
        return getVisibility() == VISIBLE && getAlpha() > 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);

        if (mTriggerListener != null)
        {
            // Listeners are told the element is visible only when it is VISIBLE and its alpha is
            // not 0.
            mTriggerListener.onVisibilityChanged(this, getAlpha() != 0 && visibility == VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener listener)
    {
        this.mTriggerListener = listener;
    }

    public void awakenScrollbar()
    {
        awakenScrollBars();
    }

    /**
     * 设置文本框的边框色和填充色
     */
    private void setStrokeStyle()
    {
        int borderWidth = CoordinateUtils.getInstance().getScaledX(mTxtElementInfo.getBorderWidth());
        float roundRadius = CoordinateUtils.getInstance().getScaledX(mTxtElementInfo.getRoundRadius());

        ArrayList<Drawable> drawables = new ArrayList<>();

        ElementShapeLineDrawable data1 = null;
        if (!TextUtils.isEmpty(mTxtElementInfo.getFillColor()))
        {
            int fillColor = Color.parseColor(mTxtElementInfo.getFillColor());

            if (borderWidth < 0)
            {
                borderWidth = 0;
            }

            if (roundRadius < 0)
            {
                roundRadius = 0;
            }

            data1 = new ElementShapeLineDrawable(borderWidth, fillColor, fillColor, roundRadius, ElementShapeLineType.SOLID);
        }

        if (data1 != null)
        {
            drawables.add(data1);
        }

        if (!TextUtils.isEmpty(mTxtElementInfo.getBorderColor()) && borderWidth > 0)
        {
            ElementShapeLineDrawable data2 = new ElementShapeLineDrawable(borderWidth, Color.parseColor(mTxtElementInfo.getBorderColor()),
                    Color.WHITE, roundRadius, mTxtElementInfo.getBorderStyle());
            drawables.add(data2);
        }

        Drawable[] layers = new Drawable[drawables.size()];
        int size = drawables.size();
        for (int i = 0; i < size; i++)
        {
            layers[i] = drawables.get(i);
        }

        // With neither a fill nor a border, the LayerDrawable has no layers, which clears any
        // previous background.
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        setBackgroundDrawable(layerDrawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A transparent or draggable element, or one inside a transparent or draggable parent
        // view, declines the touch so it passes to views below.
        if (getAlpha() == 0f || mLayoutAttributes.getDragEnabled())
        {
            return false;
        }

        ViewParent viewParent = getParent();
        if (viewParent != null && viewParent instanceof EleBaseView.IBaseView)
        {
            EleLayoutAttributes parentAttr = ((EleBaseView.IBaseView) viewParent).getLayoutAttributes();
            if (((ViewGroup) viewParent).getAlpha() == 0f || parentAttr.dragEnable)
            {
                return false;
            }
        }

        x = event.getX();
        y = event.getY();
        // Each new press closes any open floating menu before the touch is handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            SuperMenuManager.hideFloatWindow();
        }

        // In version-3 mode, text without links handles touches only when it scrolls; otherwise it
        // declines them.
        if (OCSPlayerBusiness.instance().isVersion3() && !isExistResponseEvent)
        {
            if (mTxtElementInfo != null && mTxtElementInfo.getIsScroll())
            {
                return super.onTouchEvent(event);
            }
            else
            {
                return false;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Visibility follows alpha: 0 makes the view GONE, and any other value makes it VISIBLE again.
     */
    @Override
    public void setAlpha(float alpha)
    {
        super.setAlpha(alpha);
        if (alpha == 0)
        {
            setVisibility(GONE);
        }
        else
        {
            setVisibility(VISIBLE);
        }
    }
}
