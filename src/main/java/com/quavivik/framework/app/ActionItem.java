/*
 * Describes one entry in an action list: an id, icon, title, subtitle, tag, message count, enabled
 * flag and type. Constructors resolve the icon and title from resource ids and treat 0 as absent.
 * Setters return this cast to the caller's chosen subtype, so chained calls keep a subclass's
 * type. OnActionItemClickListener delivers the item together with its position.
 */
package com.quavivik.framework.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    private int mId;

    private Drawable mIcon;

    private CharSequence mTitle;

    private CharSequence mSubtitle;

    private Object mTag;

    private int mIconRes;

    private int mMessageCount;

    private boolean mEnable = true;

    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_SWITCH = 1;

    /**
     * Its value equals the number of type constants above it (0 and 1).
     */
    public static final int TYPE_COUNT = 2;

    /**
     * Items are TYPE_DEFAULT unless the five-argument constructor or setType says otherwise.
     */
    private int mType = TYPE_DEFAULT;

    /**
     * Constructor
     */
    public ActionItem(int id, Drawable icon, CharSequence title) {
        this.mId = id;
        this.mIcon = icon;
        this.mTitle = title;
    }

    /**
     * Constructor
     */
    public ActionItem(Context context, int id, int iconRes, int titleRes) {
        this.mId = id;
        // A resource id of 0 means no icon; the lookup is skipped and mIconRes stays 0.
        if (iconRes != 0) {
            this.mIconRes = iconRes;
            mIcon = context.getResources().getDrawable(iconRes);
        }
        if (titleRes != 0) {
            // This overload passes "" as the default, so a missing title resource yields an empty
            // title, whereas getText(int) in the other constructors throws
            // Resources.NotFoundException.
            this.mTitle = context.getResources().getText(titleRes, "");
        }
    }

    public ActionItem(Context context, int id, int iconRes, int titleRes, int type) {
        this.mId = id;
        if (titleRes != 0) {
            this.mTitle = context.getResources().getText(titleRes);
        }
        if (iconRes != 0) {
            this.mIconRes = iconRes;
            mIcon = context.getResources().getDrawable(iconRes);
        }
        this.mType = type;
    }

    /**
     * mIconRes is not recorded here, so getIconRes returns 0 for items built this way.
     */
    public ActionItem(Context context, int id, int iconRes, CharSequence title) {
        this.mId = id;
        this.mTitle = title;
        if (iconRes != 0)
            mIcon = context.getResources().getDrawable(iconRes);
    }

    /**
     * The Drawable is stored as given and mIconRes stays 0.
     */
    public ActionItem(Context context, int id, Drawable iconRes, int titleRes) {
        this.mId = id;
        this.mIcon = iconRes;
        if (titleRes != 0)
            mTitle = context.getResources().getText(titleRes);
    }

    /**
     * Set action id
     * 
     * @param id action id
     */
    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setId(int id) {
        this.mId = id;
        // The cast is unchecked; T is inferred from the assignment target, so assigning to a
        // subtype the object is not an instance of throws ClassCastException at the call site.
        return (T) this;
    }

    /**
     * Get action id
     * 
     * @return action id
     */
    public int getId() {
        return mId;
    }

    /**
     * Set action title
     * 
     * @param titleId action title resource id
     */
    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setTitle(Context context, int titleId) {
        // An id of 0 leaves the current title unchanged, whereas setTitle(CharSequence) with null
        // clears it.
        if (titleId != 0)
            this.mTitle = context.getResources().getText(titleId);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setTitle(CharSequence title) {
        this.mTitle = title;
        return (T) this;
    }

    /**
     * Get action title
     * 
     * @return action title
     */
    public CharSequence getTitle() {
        return this.mTitle;
    }

    /**
     * Set action subtitle
     * 
     * @param titleId subtitle resource id
     */
    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setSubtitle(Context context, int titleId) {
        if (titleId != 0)
            this.mSubtitle = context.getResources().getText(titleId);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setSubtitle(CharSequence title) {
        this.mSubtitle = title;
        return (T) this;
    }

    /**
     * Get action subtitle
     * 
     * @return {@link CharSequence}
     */
    public CharSequence getSubTitle() {
        return this.mSubtitle;
    }

    /**
     * Set action icon
     * 
     * @param iconId action icon resource id
     */
    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setIcon(Context context, int iconId) {
        // mIconRes is not updated here, so getIconRes keeps the value set by the constructor.
        if (iconId != 0)
            this.mIcon = context.getResources().getDrawable(iconId);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setIcon(Drawable icon) {
        this.mIcon = icon;
        return (T) this;
    }

    /**
     * Get action icon
     * 
     * @return {@link Drawable} action icon
     */
    public Drawable getIcon() {
        return this.mIcon;
    }

    /**
     * Returns 0 when no icon resource was recorded.
     */
    public int getIconRes() {
        return this.mIconRes;
    }

    public int getMessageCount() {
        return mMessageCount;
    }


    /**
     * Stored as given, with no range check.
     */
    public void setMessageCount(int mMessageCount) {
        this.mMessageCount = mMessageCount;
    }

    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setTag(Object tag) {
        this.mTag = tag;
        return (T) this;
    }

    public Object getTag() {
        return this.mTag;
    }

    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setIsEnable(boolean enable) {
        this.mEnable = enable;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ActionItem> T setType(int type) {
        this.mType = type;
        return (T) this;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public int getType() {
        return mType;
    }

    public interface OnActionItemClickListener {
        /**
         * Called when action item clicked
         * 
         * @param position {@link Integer} position
         */
        public void onItemClick(ActionItem item, int position);
    }

}
