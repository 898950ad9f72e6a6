/*
 * Abstract share cell: a vertical, centered LinearLayout inflated from share_item_view, holding an
 * icon and a title. A click hands the cell's ShareModel to the subclass's onShare. Icon and title
 * come from the share_item_icon and share_item_title XML attributes when given, otherwise from the
 * onBindIcon and onBindTitle hooks, and the setters can replace both later. Clicks do nothing
 * until setShareModel supplies a non-null model.
 */
package com.quavivik.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.share.R;
import com.quavivik.share.model.ShareModel;

public abstract class ShareItemView extends LinearLayout {
    private ImageView mIcon;
    private TextView mTitle;
    private ShareModel mShareModel;

    public ShareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with attachToRoot true has to come before the findViewById calls, which look
        // for item_icon and item_title among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.share_item_view, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mIcon = (ImageView) findViewById(R.id.item_icon);
        mTitle = (TextView) findViewById(R.id.item_title);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareItemView);
        int count = typedArray.getIndexCount();
        int iconResId = 0;
        int titleResId = 0;
        String title = null;

        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);

            if (index == R.styleable.ShareItemView_share_item_icon) {
                iconResId = typedArray.getResourceId(index, 0);
            } else if (index == R.styleable.ShareItemView_share_item_title) {
                titleResId = typedArray.getResourceId(index, 0);

                // A title given as literal text has no resource ID, so getResourceId returns 0 and
                // the text is read with getString instead.
                if (titleResId == 0) {
                    title = typedArray.getString(index);
                }
            }
        }

        typedArray.recycle();

        // An XML resource comes first, then, for the title only, literal text, and finally the
        // subclass hook. The hooks run inside this superclass constructor, before subclass field
        // initializers, so overrides must not depend on subclass fields.
        if (iconResId > 0) {
            mIcon.setImageResource(iconResId);
        } else {
            onBindIcon(mIcon);
        }

        if (titleResId > 0) {
            mTitle.setText(titleResId);
        } else if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            onBindTitle(mTitle);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareModel != null) {
                    // The view's context must be an Activity, because it is cast here when the
                    // click happens.
                    onShare((Activity) context, mShareModel);
                }
            }
        });

    }

    public ShareItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareItemView(Context context) {
        this(context, null);
    }

    /**
     * Each setter returns this, so calls can be chained, for example
     * setTitle(text).setShareModel(model).
     */
    public ShareItemView setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public ShareItemView setIcon(int iconRes) {
        mIcon.setImageResource(iconRes);
        return this;
    }

    public ShareItemView setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
        return this;
    }

    public ShareItemView setIcon(Bitmap bitmap) {
        mIcon.setImageBitmap(bitmap);
        return this;
    }

    public ShareItemView setShareModel(ShareModel shareModel) {
        this.mShareModel = shareModel;
        return this;
    }

    protected abstract void onShare(Activity context, ShareModel shareModel);

    protected abstract void onBindIcon(ImageView target);

    protected abstract void onBindTitle(TextView target);
}
