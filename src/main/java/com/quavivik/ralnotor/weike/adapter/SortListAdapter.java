/*
 * Shows course cards as fixed-size thumbnails in a RecyclerView, each laid out at near full-screen
 * size and then scaled down to fit. The card's template type becomes the view type, and
 * onCreateViewHolder uses it to pick the horizontal, vertical or text-only inner layout and its
 * holder. The full bind resets the holder, converts the card once if needed, then fills the title,
 * content, image, audio state and 1-based index. A partial bind with the "changedIndex" payload
 * refreshes only the index, so a caller can renumber items after a move without rebinding their
 * content.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.ui.widget.AudioPlayView;

import java.util.List;

public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ViewHolder> {

    /**
     * Shared with the caller, not copied: a null list yields zero items, and changes to it take
     * effect only after a notify call.
     */
    private List<CardVo> mData;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Sizes in dp, converted to pixels with DensityUtil; ITEM_WIDTH and ITEM_HEIGHT set the
     * thumbnail size, and the other three are subtracted from the screen size to get the unscaled
     * card size.
     */
    private int ITEM_WIDTH = 80;
    private int ITEM_HEIGHT = 196;

    private int ITEM_FINAL_MARGIN_LEFT_RIGHT = 32;
    private int NAVIGAT_HEIGHT = 50;
    private int BOTTOM_HEIGHT = 60;
    public static final int VIEW_TYPE_HORIZONTAL = 0;
    public static final int VIEW_TYPE_VERTICAL = 1;
    public static final int VIEW_TYPE_TEXT = 2;

    public SortListAdapter(Context c, List<CardVo> data) {
        super();
        mContext = c;
        mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The template type is passed through unchanged; onCreateViewHolder maps 0, 1 and 2 to
        // their layouts and treats any other value as horizontal.
        return mData.get(position).getCardTempletType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.cc_weike_card_item, parent, false);
        // Inflating against the RecyclerView parent with attachToRoot false gives the root
        // RecyclerView.LayoutParams, which makes this cast hold.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        params.width = DensityUtil.dip2px(mContext, ITEM_WIDTH);
        params.height = DensityUtil.dip2px(mContext, ITEM_HEIGHT);
        params.setMargins(DensityUtil.dip2px(mContext, 20), 0, 0, 0);
        rootView.setLayoutParams(params);


        //按屏幕尺寸布局卡片内容，再缩放到条目宽度
        DisplayMetrics dm2 = mContext.getResources().getDisplayMetrics();
        int width = dm2.widthPixels;
        int height = dm2.heightPixels;
        RelativeLayout rl = rootView.findViewById(R.id.weike_item_root_rl);
        // The cast requires the card root's parent in cc_weike_card_item to be a FrameLayout.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) rl.getLayoutParams();
        p.width = width - DensityUtil.dip2px(mContext, ITEM_FINAL_MARGIN_LEFT_RIGHT) - DensityUtil.dip2px(mContext, ITEM_FINAL_MARGIN_LEFT_RIGHT);
        p.height = height - DensityUtil.dip2px(mContext, NAVIGAT_HEIGHT) - DensityUtil.dip2px(mContext, BOTTOM_HEIGHT);
        p.setMargins(0, 0, 0, 0);
        // The scale is thumbnail width over laid-out width. For example, with a 1080 px wide
        // screen, a 240 px item width and 96 px for each 32 dp margin, p.width is 1080 - 192 = 888
        // and the scale is 240 / 888 ≈ 0.27; the same factor is used on Y so proportions are kept.
        float scale = (float) (DensityUtil.dip2px(mContext, ITEM_WIDTH) * 1.0 / p.width * 1.0);
        rl.setScaleX(scale);
        rl.setScaleY(scale);
        // A pivot of (0,0) keeps the shrunk card anchored at the item's top-left corner; the
        // default centre pivot would shift it out of the visible thumbnail area.
        rl.setPivotX(0);
        rl.setPivotY(0);
        rl.setLayoutParams(p);

        LinearLayout llContent = rootView.findViewById(R.id.weike_item_ll);
        RecyclerView.ViewHolder viewHolder;
        // The type-specific layout is inflated into the shared LinearLayout before the holder is
        // built, because the holder constructors look up their views in it.
        if (viewType == VIEW_TYPE_HORIZONTAL) {
            //横图结构
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_horizontal, llContent);
            viewHolder = new HorizontalViewHolder(rootView);
        } else if (viewType == VIEW_TYPE_VERTICAL) {
            //竖图结构
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_vertical, llContent);
            viewHolder = new VerticalViewHolder(rootView);
        } else if (viewType == VIEW_TYPE_TEXT) {
            //纯文字结构
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_text, llContent);
            viewHolder = new TextViewHolder(rootView);
        } else {
            //默认横图
            mLayoutInflater.inflate(R.layout.cc_weike_card_item_horizontal, llContent);
            //横图结构
            viewHolder = new HorizontalViewHolder(rootView);
        }
        // Every branch creates a subclass of the inner ViewHolder, so this cast cannot fail.
        return (ViewHolder) viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        //如果这个集合为空，重新完整绑定
        if (payloads.isEmpty() || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            //有数据说明只是item里面的内容部分改变，我们只刷新更改的部分
            Object o = payloads.get(0);
            if (o instanceof String) {
                String s = String.valueOf(o);
                if (TextUtils.equals(s, "changedIndex")) {
                    holder.itemIndexTv.setText(String.valueOf(position + 1));
                }
            } else {
                //不明情况，统一刷新
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Dispatches to the subclass reset, which clears text and image so a recycled holder shows
        // no stale content from its previous card.
        holder.reset();
        CardVo bean = mData.get(position);
        // The card's display fields (imageUrl, audioUrl, content and so on) are read after this
        // conversion, so conversion runs before any of them is used.
        if (!bean.isConvert) {
            CardVo.convertData(bean);
        }
        String cardName = bean.getCardName();
        bean.getCardId();
        bean.getCardTempletType();
        bean.getCoursewareId();
        String imageUrl = bean.imageUrl;
        String audioUrl = bean.audioUrl;
        float audioDuration = bean.audioDuration;
        String content = bean.content;
        if (holder instanceof HorizontalViewHolder) {
            holder.titleEd.setText(cardName);
            holder.contentEd.setText(content);
            // With no URL the image view stays empty, since reset() has already cleared it.
            if (!TextUtils.isEmpty(imageUrl)) {
                CCImageViewDisplayExtKt.displayRoundImage(holder.showImageView, imageUrl, RequestOptionsConfig.CCCornerType.TOP);
            }
            // Passes true when there is no image, which switches the overlay to the "add image"
            // background and icon.
            holder.setPhotoStyle(TextUtils.isEmpty(imageUrl));
            //加载音频状态

            holder.audioPlayView.setVisibility(View.VISIBLE);
            // Status order: no audio URL gives the record state; otherwise downloading beats
            // playing, and playing beats ready.
            if (TextUtils.isEmpty(audioUrl)) {
                holder.audioPlayView.setAudioStatus(AudioPlayView.AudioStatus.AUDIO_RECORD);
            } else {
                holder.audioPlayView.setAudioStatus(bean.audioIsDownload ? AudioPlayView.AudioStatus.AUDIO_DOWNLOAD : bean.audioIsPlay ? AudioPlayView.AudioStatus.AUDIO_PLAY : AudioPlayView.AudioStatus.AUDIO_PLAY_READY);
            }
            // Math.round on a float yields an int, so a duration of 12.5 becomes 13.
            holder.audioPlayView.setDuration(Math.round(audioDuration));
            holder.audioPlayView.setProgress(bean.audioCurrentPlayDuration);
        } else if (holder instanceof VerticalViewHolder) {
            holder.titleEd.setText(cardName);
            holder.contentEd.setText(content);
            if (!TextUtils.isEmpty(imageUrl)) {
                CCImageViewDisplayExtKt.displayRoundImage(holder.showImageView, imageUrl);
            }
            holder.setPhotoStyle(TextUtils.isEmpty(imageUrl));
            //加载音频状态
            holder.audioPlayView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(audioUrl)) {
                holder.audioPlayView.setAudioStatus(AudioPlayView.AudioStatus.AUDIO_RECORD);
            } else {
                holder.audioPlayView.setAudioStatus(bean.audioIsDownload ? AudioPlayView.AudioStatus.AUDIO_DOWNLOAD : bean.audioIsPlay ? AudioPlayView.AudioStatus.AUDIO_PLAY : AudioPlayView.AudioStatus.AUDIO_PLAY_READY);
            }
            holder.audioPlayView.setDuration(Math.round(audioDuration));
            holder.audioPlayView.setProgress(bean.audioCurrentPlayDuration);
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder mHolder = (TextViewHolder) holder;
            mHolder.titleEd.setText(cardName);
            mHolder.contentEd.setText(content);
            //加载音频状态
            holder.audioPlayView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(audioUrl)) {
                holder.audioPlayView.setAudioStatus(AudioPlayView.AudioStatus.AUDIO_RECORD);
            } else {
                holder.audioPlayView.setAudioStatus(bean.audioIsDownload ? AudioPlayView.AudioStatus.AUDIO_DOWNLOAD : bean.audioIsPlay ? AudioPlayView.AudioStatus.AUDIO_PLAY : AudioPlayView.AudioStatus.AUDIO_PLAY_READY);
            }
            holder.audioPlayView.setDuration(Math.round(audioDuration));
            holder.audioPlayView.setProgress(bean.audioCurrentPlayDuration);
        }
        // Index is shown 1-based: position 0 displays "1".
        holder.itemIndexTv.setText(String.valueOf(position + 1));
    }

    /**
     * Looks up the views all three layouts share; subclasses fill in the title, content and image
     * fields their own layout has.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        EditText titleEd, contentEd;
        AudioPlayView audioPlayView;
        TextView itemIndexTv;
        ImageView showImageView, selectImageView;
        View selectFm;

        public ViewHolder(View itemView) {
            super(itemView);
            audioPlayView = itemView.findViewById(R.id.weike_item_audio_play_view);
            itemIndexTv = itemView.findViewById(R.id.weike_item_index_tv);
            itemIndexTv.setVisibility(View.VISIBLE);
        }

        /**
         * Each subclass overrides this without calling super, so this version runs only for a
         * holder with no override.
         */
        public void reset() {
            audioPlayView.setFocusable(false);
            audioPlayView.setFocusableInTouchMode(false);
        }

        //根据有无图片来设置页面显示状态
        protected void setPhotoStyle(boolean noPhoto) {

        }
    }

    /**
     * Holder for the horizontal template; its image loads with only the top corners rounded.
     */
    class HorizontalViewHolder extends ViewHolder {

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            titleEd = itemView.findViewById(R.id.weike_item_title_tv);
            contentEd = itemView.findViewById(R.id.weike_item_content_tv);
            showImageView = itemView.findViewById(R.id.weike_item_iv);
            selectImageView = itemView.findViewById(R.id.weike_item_select_iv);
            selectFm = itemView.findViewById(R.id.weike_item_select_fm);
            initViewStatus();
        }

        /**
         * The title and content are EditTexts made non-focusable so they act as read-only labels
         * in the thumbnail.
         */
        private void initViewStatus() {
            titleEd.setFocusable(false);
            titleEd.setFocusableInTouchMode(false);
            contentEd.setFocusable(false);
            contentEd.setFocusableInTouchMode(false);
        }

        @Override
        public void setPhotoStyle(boolean noPhoto) {
            int backGroundRes;
            int iconRes;
            if (noPhoto) {
                backGroundRes = R.drawable.cc_weike_add_image_bg;
                iconRes = R.drawable.cc_weike_iamge_add_icon;
            } else {
                backGroundRes = R.drawable.cc_weike_load_image_bg;
                iconRes = R.drawable.cc_weike_load_icon;
            }
            selectFm.setBackgroundResource(backGroundRes);
            // The resource IDs come from the outer adapter's context, which is why this holder is
            // a non-static inner class.
            selectImageView.setImageDrawable(SortListAdapter.this.mContext.getResources().getDrawable(iconRes));
        }

        @Override
        public void reset() {
            titleEd.setText("");
            contentEd.setText("");
            showImageView.setImageDrawable(null);
        }
    }

    /**
     * Matches the horizontal holder except that it uses the fully rounded background drawables.
     */
    class VerticalViewHolder extends ViewHolder {

        public VerticalViewHolder(View itemView) {
            super(itemView);
            titleEd = itemView.findViewById(R.id.weike_item_title_tv);
            contentEd = itemView.findViewById(R.id.weike_item_content_tv);
            showImageView = itemView.findViewById(R.id.weike_item_iv);
            selectImageView = itemView.findViewById(R.id.weike_item_select_iv);
            selectFm = itemView.findViewById(R.id.weike_item_select_fm);
            initViewStatus();
        }

        private void initViewStatus() {
            titleEd.setFocusable(false);
            titleEd.setFocusableInTouchMode(false);
            contentEd.setFocusable(false);
            contentEd.setFocusableInTouchMode(false);
        }

        @Override
        public void setPhotoStyle(boolean noPhoto) {
            int backGroundRes;
            int iconRes;
            if (noPhoto) {
                backGroundRes = R.drawable.cc_weike_add_image_round_bg;
                iconRes = R.drawable.cc_weike_iamge_add_icon;
            } else {
                backGroundRes = R.drawable.cc_weike_load_image_round_bg;
                iconRes = R.drawable.cc_weike_load_icon;
            }
            selectFm.setBackgroundResource(backGroundRes);
            selectImageView.setImageDrawable(SortListAdapter.this.mContext.getResources().getDrawable(iconRes));
        }

        @Override
        public void reset() {
            titleEd.setText("");
            contentEd.setText("");
            showImageView.setImageDrawable(null);
        }
    }

    /**
     * Holder for the text-only template; it has no image or overlay views, so it keeps the empty
     * setPhotoStyle.
     */
    class TextViewHolder extends ViewHolder {

        public TextViewHolder(View itemView) {
            super(itemView);
            titleEd = itemView.findViewById(R.id.weike_item_title_tv);
            contentEd = itemView.findViewById(R.id.weike_item_content_tv);
            initViewStatus();
        }

        private void initViewStatus() {
            titleEd.setFocusable(false);
            titleEd.setFocusableInTouchMode(false);
            contentEd.setFocusable(false);
            contentEd.setFocusableInTouchMode(false);
        }

        @Override
        public void reset() {
            titleEd.setText("");
            contentEd.setText("");
        }
    }
}
