/*
 * A header view for a comment thread. It inflates its layout into itself and then exposes setters
 * that fill in the avatar, author, follow button, dates, rich-text body, reply count and sort
 * toggle. Each setter clears or hides its part when the input is empty, so a reused view does not
 * show stale data. Taps on links and images in the body go to the scheme or browser SDK and to the
 * photo viewer. Taps on the sort, avatar, author and follow views go to one listener that the host
 * supplies.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.comment.utils.Utils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor;
import com.quavivik.ralnotor.richtexteditor.SimpleAudioTappedImpl;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.ArrayList;

import org.wordpress.aztec.AztecAttributes;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.glideloader.GlideImageLoader;

public class CommentHeadView extends LinearLayout implements View.OnClickListener {
    private static final int PLACEHOLDER_RESOURCE = R.drawable.cc_core_avatar_default_icon;
    private static final int PLACEHOLDER_IMAGE_RESOURCE = R.drawable.cc_core_default_holder_square;

    private ImageView mImageAvatar;
    private ImageView mImageFollow;
    private TextView mTvAuthor;
    private TextView mTvEditDate;
    private TextView mTvDateTime;
    private RichTextVisualEditor mRtContent;
    private TextView mTvReplyCount;
    private TextView mTvSort;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private View mRlAvatar;
    private View mRlViewEdit;
    private View mDivider;

    public CommentHeadView(Context context) {
        super(context);
        onCreate(context);
    }

    public CommentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public CommentHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /**
     * The order matters here. Inflating with attachToRoot true makes the layout's children
     * children of this view, so the lookups in initView can find them. setOnListener then relies
     * on the fields that initView filled.
     */
    private void onCreate(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cc_comment_head_view, this, true);
        setOrientation(VERTICAL);
        initView();
        setOnListener();
    }


    private void initView() {
        mTvReplyCount = findViewById(R.id.tv_reply_count);
        mTvSort = findViewById(R.id.tv_sort);
        mImageFollow = findViewById(R.id.iv_follow);
        mImageAvatar = findViewById(R.id.image_avatar_icon);
        mTvAuthor = findViewById(R.id.tv_author);
        mTvEditDate = findViewById(R.id.tv_edit_date);
        mTvDateTime = findViewById(R.id.tv_date_time);
        mRtContent = findViewById(R.id.rt_content);
        mRlAvatar = findViewById(R.id.rl_avatar);
        mRlViewEdit = findViewById(R.id.rl_view_edit);
        mDivider = findViewById(R.id.divider);

        // The editor is set up for display: audio taps, images loaded through Glide, and tap
        // callbacks that route images to showPhoto and links to gotoWeb.
        mRtContent.setCalypsoMode(false);
        mRtContent.setOnAudioTappedListener(new SimpleAudioTappedImpl(mRtContent));
        mRtContent.setImageGetter(new GlideImageLoader(getContext(), true));

        mRtContent.setOnImageTappedListener(new AztecText.OnImageTappedListener() {
            @Override
            public void onImageTapped(AztecAttributes attributes, int imageWidth, int imageHeight) {
                showPhoto(attributes);
            }
        });
        mRtContent.setOnLinkTappedListener(new AztecText.OnLinkTappedListener() {
            @Override
            public void onLinkTapped(String url) {
                gotoWeb(url);
            }
        });
    }


    private void setOnListener() {
        mTvSort.setOnClickListener(this);
        mImageAvatar.setOnClickListener(this);
        mTvAuthor.setOnClickListener(this);
        mImageFollow.setOnClickListener(this);
    }


    /**
     * The scheme SDK gets the first chance to handle the link. Only when it declines and the text
     * is not empty is the link opened in the in-app browser with an empty title.
     */
    private void gotoWeb(String jumpTo) {
        CCSchemeSDK ccSchemeSDK = CCSchemeSDK.getInstance();
        boolean processSuccess = ccSchemeSDK.processLink(getContext(), jumpTo, false, false);
        if (!processSuccess) {
            if (!TextUtils.isEmpty(jumpTo)) {
                Uri uri = Uri.parse(jumpTo);
                if (uri != null && uri.getHost() == null) {
                    jumpTo = "http://" + jumpTo;
                }
                CCBrowserSDK browserSDK = CCBrowserSDK.getInstance();
                browserSDK.startWebActivity(mContext, "", jumpTo);
            }
        }
    }

    private void showPhoto(AztecAttributes attributes) {
        // If no router service is registered, the tap is ignored.
        CCCoreRouter router = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
        if (router == null) {
            return;
        }
        String url = attributes.getValue("src");
        // The tapped image's src is passed together with every image URL in the body, so the
        // viewer can start at the tapped image and page through the rest.
        ArrayList<String> list = (ArrayList<String>) mRtContent.getAllImageUrl();
        router.gotoPhotoViewActivity(getContext(), url, list);
    }

    /**
     * Hides the avatar row, the edit row and the divider. GONE removes them from layout entirely
     * instead of leaving blank space.
     */
    public void hideNoUseHeadView() {
        hideAvatar();
        hideEditDate();
        hideDivider();
    }

    public void hideAvatar() {
        mRlAvatar.setVisibility(GONE);
    }

    public void hideEditDate() {
        mRlViewEdit.setVisibility(GONE);
    }

    public void hideDivider() {
        mDivider.setVisibility(GONE);
    }

    public void setAvatar(String url) {
        // A null or empty URL shows the default avatar instead of leaving the previous image in
        // place.
        if (!TextUtils.isEmpty(url)) {
            CCImageViewDisplayExtKt.displayAvatarImage(mImageAvatar, url);
        } else {
            mImageAvatar.setImageResource(PLACEHOLDER_RESOURCE);
        }

    }

    public void setAuthorName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mTvAuthor.setText(name);
        } else {
            mTvAuthor.setText("");
        }
    }

    public void setFollowStatus(boolean showFollow, boolean followed) {
        // The tag records the followed state only while the button is shown, so a click handler
        // can read it from the view it receives. A hidden button keeps its old tag. INVISIBLE
        // keeps its space so the row does not shift.
        if (showFollow) {
            mImageFollow.setVisibility(VISIBLE);
            if (followed) {
                mImageFollow.setImageResource(R.drawable.cc_btn_followed);
            } else {
                mImageFollow.setImageResource(R.drawable.cc_btn_follow);
            }
            mImageFollow.setTag(followed);
        } else {
            mImageFollow.setVisibility(INVISIBLE);
        }
    }

    public void setFollowEnabled(boolean enabled) {
        mImageFollow.setEnabled(enabled);
    }

    public void setEditDate(String date) {
        // The server time is converted before it is formatted into the edit-time string. An empty
        // date hides the view and clears its text.
        if (!TextUtils.isEmpty(date)) {
            String time = Utils.convertServerTimeZoneToOtherStringTime(date);
            mTvEditDate.setVisibility(VISIBLE);
            mTvEditDate.setText(mContext.getResources().getString(R.string.cc_comment_head_view_edit_time_text, time));
        } else {
            mTvEditDate.setVisibility(GONE);
            mTvEditDate.setText("");
        }
    }

    public void setCratedDateTime(String dateTime, long floor) {
        // Both a date and a positive floor are needed. For example, floor 3 renders as "3", a
        // fixed character, a space and the converted time. A floor of 0 or less blanks the line.
        if (!TextUtils.isEmpty(dateTime) && floor > 0) {
            mTvDateTime.setText(floor + "\u697c " + Utils.convertServerTimeZoneToOtherStringTime(dateTime));
        } else {
            mTvDateTime.setText("");
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                // The view is made visible before parsing. A parse exception is only logged, so
                // the body then shows whatever the editor holds.
                mRtContent.setVisibility(VISIBLE);

                mRtContent.fromHtml(content.trim());
            } catch (Exception e) {
                LogUtils.d("article detail head view html show error");
            }
        } else {
            mRtContent.setVisibility(GONE);
        }
    }

    public void setReplyCount(int count) {
        String text;
        // Any count of zero or less, negatives included, uses the zero-comment text instead of the
        // number format.
        if (count > 0) {
            text = getResources().getString(R.string.cc_comment_head_view_format_text, count);
        } else {
            text = getResources().getString(R.string.cc_comment_bottom_bar_comment_zero_text);
        }
        mTvReplyCount.setText(text);
    }

    public void setSort(boolean showSort, boolean isAsc) {
        if (showSort) {
            mTvSort.setVisibility(VISIBLE);
            String title;
            int resource;
            if (isAsc) {
                title = getResources().getString(R.string.cc_comment_head_view_asc_text);
                resource = R.drawable.cc_comment_list_asc;
            } else {
                title = getResources().getString(R.string.cc_comment_head_view_desc_text);
                resource = R.drawable.cc_comment_list_desc;
            }
            // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
            // minimum size first. The icon sits 6dp left of the label.
            Drawable drawable = getResources().getDrawable(resource);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            int padding = DensityUtil.dip2px(mContext, 6);
            mTvSort.setCompoundDrawablePadding(padding);
            mTvSort.setCompoundDrawables(drawable, null, null, null);
            mTvSort.setText(title);
        } else {
            // INVISIBLE keeps the sort control's space, so the reply count beside it does not
            // move.
            mTvSort.setVisibility(INVISIBLE);
        }
    }

    public void setOnSelfClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }
}
