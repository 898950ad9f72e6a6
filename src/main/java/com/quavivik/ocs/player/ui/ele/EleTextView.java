/*
 * Renders a rich-text page element: on construction it reads the element's position, size and HTML
 * content, rewrites the markup, takes line spacing and alignment from it, and lays the view out in
 * page coordinates. The HTML is turned into spans on a separate thread and handed back through a
 * Handler built on the constructing thread, whose handleMessage calls txtViewSetText to swap link
 * spans for HJURLSpan and set the text. Link taps open note dialogs, web pages or images through a
 * static Context saved by the most recently constructed instance. Animation calls are forwarded to
 * HJAnimationUtils when effects were given.
 */
package com.quavivik.ocs.player.ui.ele;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
 * Implements Handler.Callback so the spans built on the worker thread come back to handleMessage.
 */
public class EleTextView extends OCSSelectableTextView implements EleBaseView.IAnim, Handler.Callback {

    private TxtElementInfo mTxtElementInfo;

    private LayoutAttributes mLayoutAttributes;

    private List<EffectInfo> mEffectInfos;

    private HJAnimationUtils mAnimation;

    /**
     * Created with this view as its callback and bound to the looper of the thread running the
     * constructor, so parsed text is applied on that thread.
     */
    private Handler mHandler;

    public EleTextView(Context context, TxtElementInfo txtElementInfo, LayoutAttributes layoutAttributes, List<EffectInfo> effectInfos) {
        this(context, null, txtElementInfo, layoutAttributes, effectInfos);
    }

    public EleTextView(Context context, AttributeSet attrs, TxtElementInfo txtElementInfo, LayoutAttributes layoutAttributes,
            List<EffectInfo> effectInfos) {
        this(context, attrs, 0, txtElementInfo, layoutAttributes, effectInfos);
    }

    /**
     * Shared by every instance and replaced by each new one; HJURLSpan is a static class and uses
     * it to build dialogs and start activities.
     */
    private static Context sContext;

    public EleTextView(Context context, AttributeSet attrs, int defStyle, TxtElementInfo txtElementInfo, LayoutAttributes layoutAttributes,
            List<EffectInfo> effectInfos) {
        super(context, attrs, defStyle);
        mTxtElementInfo = txtElementInfo;
        mLayoutAttributes = layoutAttributes;
        mEffectInfos = effectInfos;
        // The Handler must exist before initViewAndAttributes runs, because loadContent starts the
        // parsing thread that posts to it.
        mHandler = new Handler(this);
        sContext = context;
        initViewAndAttributes();
    }

    /**
     * Layout box in design coordinates, turned into screen units only in widgetLayout.
     */
    private int mX, mY;

    private int mWidth, mHeight;

    private String mVersion;

    @SuppressWarnings("deprecation")
    private void initViewAndAttributes() {

        try {
            mX = (int) mLayoutAttributes.getX();
            mY = (int) mLayoutAttributes.getY();
            mWidth = (int) mLayoutAttributes.getWidth();
            mHeight = (int) mLayoutAttributes.getHeight();
            // Adds 20 design units of height before scaling, so an element 100 high is laid out as
            // 120.
            mHeight += 20;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        mVersion = OCSPlayerBusiness.instance().getOCSVersion();

        // An animation helper is made only for a non-empty effect list; otherwise mAnimation stays
        // null and execAnimation and pending do nothing.
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }

        loadContent();
    }

    private void loadContent() {
        String html = mTxtElementInfo.getContent();
        // Blank content returns before widgetLayout, so the view gets no text and none of the
        // layout params set here.
        if (StringUtils.isBlank(html)) {
            return;
        }

        html = StringUtils.trim(html);

        // Fills the {user} placeholder with the current item's user name.
        html = html.replace("{user}", OCSPlayerBusiness.instance().getCurrentOCSItem().mUserName);

        // Paragraph tags become d tags with a line break after each closing tag; the alignment
        // search below depends on this rename and looks for <d ALIGN=...>.
        html = html.replace("<P", "<d").replace("</P>", "</d><br/>");

        // Line spacing defaults to 2 and is replaced by the first TEXTFORMAT LEADING value, so
        // LEADING="6" gives 6 extra pixels per line through setLineSpacing below; only whole
        // digits match.
        float leading = 2.0F;
        String regex = "<TEXTFORMAT LEADING=\"(\\d+)\">";
        Matcher matcher = Pattern.compile(regex).matcher(html);

        if (matcher.find()) {
            leading = Float.parseFloat(matcher.group(1));
        }
        final String txt = ACSTextUtils.parseFontHTML(html);

        int align = Gravity.NO_GRAVITY;
        regex = "<d ALIGN=\"(LEFT|CENTER|RIGHT)\">";
        matcher = Pattern.compile(regex).matcher(txt);

        String alignStr;
        // Only the first ALIGN found counts, and with none the text is treated as left aligned.
        if (matcher.find()) {
            alignStr = matcher.group(1);
        } else {
            alignStr = "left";
        }

        if (alignStr.equalsIgnoreCase("LEFT")) {
            // Left-aligned text gets 20 extra design units of width; centered and right-aligned
            // text keep their width.
            mWidth += 20;
            align = Gravity.LEFT;

        } else if (alignStr.equalsIgnoreCase("CENTER")) {
            align = Gravity.CENTER;
        } else if (alignStr.equalsIgnoreCase("RIGHT")) {
            align = Gravity.RIGHT;
        }

        if (txt == null) {
            widgetLayout(mX, mY, mWidth, mHeight);
            return;
        }

        float add = leading;

        setLineSpacing(add, 1.0F);
        // HTML-to-span conversion runs off this thread and its result is posted as a message, so
        // the text appears after the constructor returns, while gravity and layout are set at
        // once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HtmlSpanner spanner = new HtmlSpanner();
                Spannable htmlSpan = spanner.fromHtml(txt);
                Message msg = mHandler.obtainMessage();
                msg.obj = htmlSpan;
                mHandler.sendMessage(msg);
            }
        }).start();

        setGravity(align);
        widgetLayout(mX, mY, mWidth, mHeight);

        // Only elements with an extend page id become clickable, and a click opens that page
        // through the parent.
        if (!TextUtils.isEmpty(mTxtElementInfo.getExtendPageId())) {
            setClickable(true);
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showExtendPage(mTxtElementInfo.getExtendPageId());
                }
            });
        }
    }

    /**
     * When the text has URL spans, link movement is turned on, every AbsoluteSizeSpan is dropped
     * and each URLSpan is replaced by an HJURLSpan over the same range. Text that is not Spannable
     * is ignored.
     */
    public void txtViewSetText(TextView textView, CharSequence text, BufferType type) {
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            if (urls.length > 0) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // 判断是否有无视大小的字的span，有则删除掉
                AbsoluteSizeSpan sizes[] = sp.getSpans(0, end, AbsoluteSizeSpan.class);
                if (sizes.length > 0) {
                    for (AbsoluteSizeSpan span : sizes) {
                        style.removeSpan(span);
                    }
                }

                // 重置url的span，使点击之后可以响应相应的处理事件
                for (URLSpan span : urls) {
                    HJURLSpan hjSpan = new HJURLSpan(textView, span.getURL());
                    int start = sp.getSpanStart(span);
                    int finish = sp.getSpanEnd(span);
                    style.removeSpan(span);
                    style.setSpan(hjSpan, start, finish, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

            }
            textView.setText(style, type);

            // Word selection is enabled only when the text holds no links.
            setWordEnable(urls.length == 0);
        }
    }

    /**
     * Link span whose URL is split on || into a command and its arguments.
     */
    private static class HJURLSpan extends URLSpan {

        private String mUrl = null;

        private View mView = null;

        public HJURLSpan(View view, String url) {
            super(url);
            mView = view;
            mUrl = url;
        }

        @Override
        public void onClick(View view) {
            // For example, event:note||a||line1&#xD;line2 splits into three parts and shows a
            // dialog reading line1, a line break, then line2.
            String[] arr = mUrl.split("\\|\\|");

            if (arr[0].equals("event:note") && arr.length > 2) {
                // "&#xD;" becomes a line break before the HTML is flattened to plain text.
                arr[2] = arr[2].replaceAll("&#xD;", "<br/>");
                Spanned source = Html.fromHtml(arr[2]);
                arr[2] = source.toString();

                Dialog dlg = new AlertDialog.Builder(sContext).setMessage(arr[2]).create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();

            } else if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {

                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mUrl);
                    intent.setData(content_url);

                    sContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (arr[0].equals("event:show")) {
                @SuppressWarnings("deprecation")
                OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();

                String path = item != null ? item.mMediaPath : "";
                if (!path.equals("")) {
                    ImageView img = new ImageView(sContext);
                    img.setImageBitmap(BitmapFactory.decodeFile(path + "/" + arr[1]));

                    Dialog dlg = new AlertDialog.Builder(sContext).setView(img).create();
                    dlg.setCanceledOnTouchOutside(true);
                    dlg.show();
                }
            }
        }
    }

    /**
     * x and y are converted to screen positions, while width and height are only scaled.
     */
    private void widgetLayout(int x, int y, int width, int height) {
        setLayoutParams(BasePageView.getLayoutParams(
                CoordinateUtils.getInstance(getContext()).getConvertedX(x),
                CoordinateUtils.getInstance(getContext()).getConvertedY(y),
                CoordinateUtils.getInstance(getContext()).getScaledX(width),
                CoordinateUtils.getInstance(getContext()).getScaledY(height)));
    }

    @Override
    public void execAnimation(int index) {
        if (mAnimation != null) {
            mAnimation.execAnimation(index);
        }
    }

    @Override
    public void pending() {
        if (mAnimation != null) {
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        txtViewSetText(this, (Spanned) msg.obj, BufferType.SPANNABLE);
        return true;
    }

    /**
     * 展开附加页
     * 
     * @param extendPageId
     *            附加页ID
     */
    private void showExtendPage(String extendPageId) {
        // Does nothing unless the direct parent is a BasePageView.
        if (getParent() instanceof BasePageView) {
            ((BasePageView) getParent()).showExtendPage(extendPageId);
        }
    }

}
