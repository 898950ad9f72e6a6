/*
 * Shows a horizontal row of series cards, each with a cover, a rounded background tinted from the
 * cover's dominant color, a title, and the creator's avatar and name. bindView loads the cover
 * through the shared Glide request manager, and a palette listener repaints the background once
 * the bitmap is ready. mCurSeriesId is taken from the first item and can be replaced through
 * setCurSeriesId. It decides what a tap does: a card from another series asks the
 * HorizontalSeriesScrollListener to scroll to its position, while a card from the current series
 * logs an analytics event and opens the programme screen through the content router.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.github.florent37.glidepalette.BitmapPalette;
import com.github.florent37.glidepalette.GlidePalette;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.business.content.vo.UserInfoVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.imageloader.CCImageLoader;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.quavivik.common.util.ArrayUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GroupContentSeriesHorizontalAdapter extends HFRecyclerViewAdapter<GroupProgramItemVo> {

    /**
     * getViewType returns this type for every position, so generateViewHolder inflates the same
     * card layout for each data row.
     */
    private final int VIEW_TYPE_NORMAL = 0;

    private Context mContext;

    /**
     * Pixel width that bindView writes into each card's layout params on every bind.
     */
    private int itemWidth;

    /**
     * Series treated as current when a card is tapped. It stays 0 when the constructor gets an
     * empty list or a null first item, and it is only changed afterwards by setCurSeriesId.
     */
    private long mCurSeriesId;

    @Override
    public int getViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            return new GroupContentAllProgramViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_group_item_content_series_horizontal_item, parent, false));
        }
        return null;
    }

    /**
     * Only the first element seeds mCurSeriesId. A null list, an empty list or a null first entry
     * leaves it at its default.
     */
    public GroupContentSeriesHorizontalAdapter(Context context, List<GroupProgramItemVo> dataList, int itemWidth) {
        super(dataList);
        mContext = context;
        this.itemWidth = itemWidth;

        if (!ArrayUtils.isEmpty(dataList)) {
            if (dataList.get(0) != null) {
                mCurSeriesId = dataList.get(0).getSeriesId();
            }
        }
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GroupContentAllProgramViewHolder) {
            GroupContentAllProgramViewHolder viewHolder = (GroupContentAllProgramViewHolder) holder;
            final GroupProgramItemVo item = mDataList.get(position);
            // A null entry returns early, so a recycled holder keeps whatever it last showed.
            if (item == null) {
                return;
            }

            // The leading spacer is shown only on the first card, so the other cards sit flush
            // against each other.
            viewHolder.mFirstHolder.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // With no creator info, the avatar and name views are cleared.
            if (item.getCreateUserInfo() != null) {
                UserInfoVo userInfoVo = item.getCreateUserInfo();
                CCImageViewDisplayExtKt.displayAvatarImage(viewHolder.mCreatorCover, userInfoVo.getAvatar());
                // The nickname wins, and the user name is the fallback when the nickname is null
                // or empty. For example, a nickname of "" with a non-empty user name shows the
                // user name.
                viewHolder.mCreatorName.setText(TextUtils.isEmpty(userInfoVo.getNickName()) ? userInfoVo.getUserName() : userInfoVo.getNickName());
            } else {
                viewHolder.mCreatorCover.setImageDrawable(null);
                viewHolder.mCreatorName.setText(null);
            }
            viewHolder.mTitle.setText(item.getSeriesName());
            if (!TextUtils.isEmpty(item.getCoverUrl())) {

                // The URL last requested for this holder is kept as a tag on the creator avatar
                // view. Rebinding the same URL skips the request, so scrolling back does not
                // reload the cover or rerun the palette.
                if (!item.getCoverUrl().equals(viewHolder.mCreatorCover.getTag(R.id.cc_group_content_series_image_tag))) {
                    viewHolder.mCreatorCover.setTag(R.id.cc_group_content_series_image_tag, item.getCoverUrl());
                    // With no request manager available, the card gets the course default cover
                    // and the untinted background, and no request is made.
                    if (CCImageLoader.Companion.getMIImageRequestManager() == null || CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(mContext) == null) {
                        viewHolder.mCover.setImageResource(R.drawable.cc_course_default_cover);
                        viewHolder.mBackGround.setBackground(updateBackground(null));
                    } else {
                        // The cover is center-cropped, then its right corners are rounded by 6dp
                        // and the result is cached on disk. The series default cover shows while
                        // loading and on error.
                        CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(mContext).load(item.getCoverUrl()).apply(
                                new RequestOptions().transforms(
                                        new CenterCrop(),
                                        new RoundedCornersTransformation(ScreenUtils.dp2px(mContext, 6),
                                                0, RoundedCornersTransformation.CornerType.RIGHT))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.cc_group_content_series_default_cover)
                                .error(R.drawable.cc_group_content_series_default_cover))
                                .listener(GlidePalette.<Drawable>with(item.getCoverUrl())
                                        .intoCallBack(new BitmapPalette.CallBack() {
                                            @Override
                                            public void onPaletteLoaded(Palette palette) {
                                                // Runs once the palette is computed from the loaded
                                                // bitmap, and repaints the background with that
                                                // palette's dominant color under the mask.
                                                viewHolder.mBackGround.setBackground(updateBackground(palette));
                                            }
                                        }))
                                .into(viewHolder.mCover);
                    }
                }
            } else {
                // Clearing the tag makes a later non-empty URL on this recycled holder load again.
                // Clearing the Glide target keeps an older pending request from overwriting the
                // default cover.
                viewHolder.mCreatorCover.setTag(R.id.cc_group_content_series_image_tag, null);
                if (CCImageLoader.Companion.getMIImageRequestManager() != null && CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(mContext) != null) {
                    CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(mContext).clear(viewHolder.mCover);
                }
                viewHolder.mCover.setImageResource(R.drawable.cc_group_content_series_default_cover);
                viewHolder.mBackGround.setBackground(updateBackground(null));
            }
            // The cast requires the card layout's parent to be a LinearLayout; any other parent
            // would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mViewLayout.getLayoutParams();
            params.width = itemWidth;
            viewHolder.mViewLayout.setLayoutParams(params);

            viewHolder.mViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped before either branch runs.
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }

                    // mCurSeriesId is read at tap time, so setCurSeriesId changes tap behavior
                    // without a rebind. The position passed to the listener is the one captured
                    // when the card was bound. With no listener registered, tapping another series
                    // does nothing.
                    if (mCurSeriesId != item.getSeriesId()) {
                        if (mSeriesScrollListener != null) {
                            mSeriesScrollListener.onHorizontalSeriesScroll(position);
                        }
                    } else {
                        // The event is reported before navigating. If the router service is
                        // absent, only the report happens.
                        biForGroupCourseListClick(item.getGroupId(), item.getSeriesId());
                        CCContentRouter ccContentRouter = BridgeServiceManager
                                .getInstance().getService(CCContentRouter.class);
                        if (ccContentRouter != null) {
                            ccContentRouter.gotoProgrammeActivity(mContext, item.getSeriesId());
                        }
                    }
                }
            });
        }
    }

    /**
     * The mask color is composited over a base color: the palette's dominant color, or the
     * resource default when the palette is null or has no dominant swatch. For example, a fully
     * opaque mask gives the mask color itself, and a mask with alpha 0 leaves the base color
     * unchanged.
     */
    private Drawable updateBackground(Palette palette) {
        int defaultColor = mContext.getResources().getColor(R.color.cc_group_content_series_bg_color);
        int maskColor = mContext.getResources().getColor(R.color.cc_group_content_programme_mask_color);

        int backGroundColor = ColorUtils.compositeColors(maskColor, palette != null ? palette.getDominantColor(defaultColor) : defaultColor);

        float d = ScreenUtils.dp2px(mContext, 6);


        // RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. This array rounds only the left corners by 6dp, the opposite side from the
        // cover's rounded right corners.
        float[] outerR = new float[]{d, d, 0, 0, 0, 0, d, d};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        Paint paint = drawable.getPaint();
        if (paint != null) {
            paint.setColor(backGroundColor);
            paint.setStyle(Paint.Style.FILL);
        }

        return drawable;
    }

    /**
     * Caches the card's child views once per inflated layout, so bindView avoids repeated
     * findViewById calls.
     */
    private class GroupContentAllProgramViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCover;

        private ImageView mBackGround;

        private TextView mTitle;

        private ImageView mCreatorCover;

        private TextView mCreatorName;

        private View mViewLayout;

        private ImageView mStickIcon;

        private View mFirstHolder;

        GroupContentAllProgramViewHolder(View v) {
            super(v);

            mCover = v.findViewById(R.id.cc_group_content_programme_cover);
            mBackGround = v.findViewById(R.id.cc_group_content_programme_bg);

            mTitle = v.findViewById(R.id.cc_group_content_programme_title);
            mCreatorCover = v.findViewById(R.id.cc_group_content_programme_creator_cover);
            mCreatorName = v.findViewById(R.id.cc_group_content_programme_creator_name);
            mViewLayout = v.findViewById(R.id.cc_group_content_programme_layout);
            mStickIcon = v.findViewById(R.id.cc_group_content_programme_stick);
            mFirstHolder = v.findViewById(R.id.cc_group_content_programme_first_holder);
        }
    }

    /**
     * Only stores the id and does not refresh the list. Taps read this field directly, so the new
     * value applies from the next tap.
     */
    public void setCurSeriesId(long curSeriesId) {
        mCurSeriesId = curSeriesId;
    }

    public void setSeriesScrollListener(HorizontalSeriesScrollListener seriesScrollListener) {
        mSeriesScrollListener = seriesScrollListener;
    }

    private HorizontalSeriesScrollListener mSeriesScrollListener;

    /**
     * Receives the adapter position of a tapped card whose series differs from the current one.
     */
    public interface HorizontalSeriesScrollListener {
        void onHorizontalSeriesScroll(int position);
    }

    /**
     * Sends the "group_course_lists_click" event with the account's user id, the fixed source
     * "android", the group id, and the series id under the "menuid" key.
     */
    private void biForGroupCourseListClick(long groupId, long menuId) {
        BIReportHammer.create().buildEvent(mContext, "group_course_lists_click")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", groupId)
                .addExtData("menuid", menuId)
                .commit();
    }
}
