/*
 * Shows a rich-text element inside a ScrollView. The element's HTML is rewritten with string
 * replacements and regex lookups, turned into spans by HtmlSpanner on a background thread, and
 * passed back through a Handler to be set on the selectable text view. Position and size come from
 * the layout attributes and are scaled through CoordinateUtils, while alignment and line leading
 * are read from the HTML itself. Link spans are swapped for HJURLSpan, so a tap shows a note
 * dialog, opens a web page or shows an image from the current item's media path. When effects are
 * given, animations run and reset through the IAnim methods.
 */
package com.quavivik.ocs.player.ui.ele;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavivik.htmlparse.HtmlSpanner;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.TxtElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.ui.OCSSelectableTextView;
import com.quavivik.ocs.player.ui.animation.HJAnimationUtils;
import com.quavivik.ocs.player.ui.page.BasePageView;
import com.quavivik.ocs.player.utils.ACSTextUtils;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本
 *
 */
public class EleTextAreaView extends ScrollView implements EleBaseView.IAnim, Handler.Callback {

    private OCSSelectableTextView mTextView = null;

    /**
     * Static so the static HJURLSpan can build dialogs and start activities; each new instance
     * overwrites it with its own context.
     */
    private static Context sContext;

    /**
     * Bounds in source coordinates; height and, for left alignment, width are padded before
     * widgetLayout scales them.
     */
    private int mX, mY, mWidth, mHeight;

    private TxtElementInfo mTxtElementInfo;

    private LayoutAttributes mLayoutAttributes;

    private List<EffectInfo> mEffectInfos;

    private HJAnimationUtils mAnimation;

    /**
     * Created on the constructing thread with this view as callback, so parsed spans are delivered
     * to handleMessage on that thread's looper.
     */
    private Handler mHandler;

    public EleTextAreaView(final Context context, final TxtElementInfo txtElementInfo, LayoutAttributes layoutAttributes, List<EffectInfo> effectInfos) {
        super(context);
        mTxtElementInfo = txtElementInfo;
        mLayoutAttributes = layoutAttributes;
        mEffectInfos = effectInfos;
        mHandler = new Handler(this);
        // Must run before loadContent, which adjusts and uses the bounds read here.
        initViewAndAttributes();
        setBackgroundColor(0xEEEEEE);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        sContext = context;

        // The text view has to exist before loadContent, which sets its spacing and gravity.
        mTextView = new OCSSelectableTextView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(mTextView);
        linearLayout.setLayoutParams(params);

        addView(linearLayout);

        loadContent();
    }

    /**
     * Text that is not Spannable is left untouched here; handleMessage sets it directly in that
     * case.
     */
    public void txtViewSetText(final TextView textView, CharSequence text, final TextView.BufferType type) {
        // Replace link spans with HJURLSpan so clicks are handled here
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            if (urls.length > 0) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                for (URLSpan url : urls) {
                    HJURLSpan myURLSpan = new HJURLSpan(textView, url.getURL());

                    style.removeSpan(url);// should clear the old link span
                    // Start and end are read from the original spannable, because the span has
                    // just been removed from the copy.
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            // Word selection stays on only for text without links.
            mTextView.setWordEnable(urls.length == 0);
            textView.setText(style, type);
        }
    }

    /**
     * The link value is split on "||". Part 0 is the action. Part 2 is the payload for notes and
     * browser links (a browser link without it opens as it is), and part 1 is the file name for
     * "event:show". For example, "event:note||x||Hello" shows a dialog reading Hello.
     */
    private static class HJURLSpan extends URLSpan {
        private String mUrl = null;

        private View mView = null;

        public HJURLSpan(View v, String url) {
            super(url);
            mView = v;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            String[] arr = mUrl.split("\\|\\|");
            // The formula note
            if (arr[0].equals("event:note") && arr.length > 2) {
                // To write a simple Dialog
                AlertDialog.Builder dialog = new AlertDialog.Builder(sContext);
                // Each &#xD; entity becomes a line break before the note's HTML is rendered.
                dialog.setMessage(Html.fromHtml(arr[2].replaceAll("&#xD;", "<br/>")));
                dialog.create().show();
                // If the URL link, open a browser to the menu
            } else if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                // A bad URI or no activity to handle it is caught, so a click cannot crash the
                // player.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(arr.length > 2 ? arr[2] : mUrl);
                    intent.setData(uri);
                    sContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The formula shows
            } else if (arr[0].equals("event:show")) {
                OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
                // An empty default means a null current item, or an item without a media path,
                // shows nothing.
                String mediaPath = "";
                if (item != null)
                    mediaPath = item.mMediaPath;
                if (!mediaPath.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
                    ImageView imageView = new ImageView(sContext);
                    // Set the ImageView Source
                    imageView.setImageBitmap(BitmapFactory.decodeFile(mediaPath + "/" + arr[1]));
                    // The image is decoded from the media path joined with part 1, e.g. path plus
                    // "/pic.png" for "event:show||pic.png".
                    builder.setView(imageView);
                    builder.create().show();
                }
            }
        }
    }

    private void initViewAndAttributes() {
        try {
            // The casts drop fractions, so an x of 10.7 becomes 10.
            mX = (int) mLayoutAttributes.getX();
            mY = (int) mLayoutAttributes.getY();
            mWidth = (int) mLayoutAttributes.getWidth();
            mHeight = (int) mLayoutAttributes.getHeight();
            // Height gets 20 extra source units before scaling.
            mHeight += 20;
            //Texture animation
            if (mEffectInfos != null && mEffectInfos.size() > 0) {
                mAnimation = new HJAnimationUtils(this, mEffectInfos);
                // Puts the view in its starting state before the first execAnimation.
                mAnimation.resetAnimation();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void loadContent() {
        String html = mTxtElementInfo.getContent();

        // Blank content returns before widgetLayout, so no layout params are set for this element.
        if (StringUtils.isBlank(html)) {
            return;
        }
        // Replaces {user} with the user name, renames P tags to d with a trailing break, and SIZE
        // to font-size; for example <P ALIGN="LEFT">Hi</P> becomes <d ALIGN="LEFT">Hi</d><br/>.
        html = StringUtils.trim(html).replace("{user}", OCSPlayerBusiness.instance().getCurrentOCSItem().mUserName)
                .replace("<P", "<d").replace("</P>", "</d><br/>").replace("SIZE", "font-size");
        Pattern p = Pattern.compile("<TEXTFORMAT LEADING=\"(\\d+)\">");
        Matcher m = p.matcher(html);

        // Only the first TEXTFORMAT tag counts; without one the leading is 2, and LEADING="4"
        // gives 4.
        float Leading = 2f;
        if (m.find())
            Leading = Float.parseFloat(m.group(1));
        html = ACSTextUtils.parseFontHTML(html);
        String align;
        // The first paragraph's alignment applies to the whole element, and no match falls back to
        // left.
        p = Pattern.compile("<d ALIGN=\"(LEFT|CENTER|RIGHT)\">");
        m = p.matcher(html);
        if (m.find()) {
            align = m.group(1);
        } else {
            align = "left";
        }
        final String htmlText = html;
        int gravity = Gravity.NO_GRAVITY;
        if (align.equalsIgnoreCase("LEFT")) {
            // Left alignment widens the box by 20 source units; center keeps the width.
            mWidth += 20;
            gravity = Gravity.LEFT;
        } else if (align.equalsIgnoreCase("CENTER")) {
            gravity = Gravity.CENTER;
        } else if (align.equalsIgnoreCase("RIGHT")) {
            mWidth = CoordinateUtils.getInstance(sContext).getScaledX(mWidth);
            gravity = Gravity.RIGHT;
        }
        if (html == null) {
            widgetLayout(mX, mY, mWidth, mHeight);
            return;
        }
        // Leading is the added spacing, and the multiplier comes from the window height through
        // getScaleYNumber.
        mTextView.setLineSpacing(Leading,
                ACSTextUtils
                        .getScaleYNumber(CoordinateUtils.getInstance(getContext()).getWindowsHeight()));
        // Parsing runs off the calling thread, so gravity and layout below are applied before the
        // text arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spannable spannedStr = new HtmlSpanner().fromHtml(htmlText);
                //在子线程解析完成后通过Handler重新设置textview text

                final Message message = mHandler.obtainMessage();
                message.obj = spannedStr;
                mHandler.sendMessage(message);

            }
        }).start();
        mTextView.setGravity(gravity);
        widgetLayout(mX, mY, mWidth, mHeight);
    }

    private void widgetLayout(int x, int y, int w, int h) {
        setLayoutParams(BasePageView.getLayoutParams(
                CoordinateUtils.getInstance(getContext()).getConvertedX(x),
                CoordinateUtils.getInstance(getContext()).getConvertedY(y),
                CoordinateUtils.getInstance(getContext()).getScaledX(w),
                CoordinateUtils.getInstance(getContext()).getScaledY(h)));
    }

    @Override
    public void execAnimation(int index) {
        if (mAnimation != null) {
            mAnimation.execAnimation(index);
        }
    }

    @Override
    public void pending() {
        // Stops any running animation and returns the view to its starting state so it can play
        // again.
        if (mAnimation != null) {
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the Handler's thread with the spans built in loadContent.
        final Spanned spannedStr = (Spanned) msg.obj;

        txtViewSetText(mTextView, spannedStr, TextView.BufferType.SPANNABLE);
        // Covers results that txtViewSetText skips because they are not Spannable.
        if (!(spannedStr instanceof Spannable))
            mTextView.setText(spannedStr);
        // Returning true marks the message as handled.
        return true;
    }
}
