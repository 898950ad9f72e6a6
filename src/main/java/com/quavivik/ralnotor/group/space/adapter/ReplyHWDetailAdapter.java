/*
 * Binds a homework reply list in a RecyclerView where each row is either a reply (type 1, a
 * ReplyHWItemView) or a status row (type 2) showing loading, retry, empty or no-permission
 * content. For reply rows the adapter parses the reply's structured JSON into a BriefVO once,
 * caches it on the item, then fills the avatar, medal, a clickable author line, cleaned text and
 * an image grid. Taps from item views, the retry view and name spans are forwarded to one
 * ActionListener. setObjectCreateUserId must be called before binding for teacher badges to
 * appear, because isTeacher compares creators against that id.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.ReplyDetailItemStrategy;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.model.HMItemVO;
import com.quavivik.ralnotor.group.space.ui.homework.view.ReplyHWItemView;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Acts as the listener for item-view clicks, the retry view and grid image loading; binding passes
 * this same instance to every row.
 */
public class ReplyHWDetailAdapter extends HFRecyclerViewAdapter<HMItemVO> implements ReplyHWItemView.OnHWItemViewListener ,View.OnClickListener
, BriefImageDisplayLayout.OnLoadImageListener{

    private ActionListener mActionListener;
    private ReplyDetailItemStrategy mReplyDetailItemStrategy;
    /**
     * Id of the creator of the commented object; it stays zero until setObjectCreateUserId is
     * called, and isTeacher never matches while it is zero because it also requires a positive
     * creator id.
     */
    private long mObjectCreateUserId;
    private Context mContext;
    /**
     * Receives every user action from rows; onReplyNameClick gets the TextView holding the tapped
     * span plus the id of whichever user was tapped.
     */
    public interface ActionListener{
        void itemClick(int position);
        void moreClick(int position);
        void avatarClick(int position);
        void onStatusRetryClick();

        void onReplyNameClick(View view , int uid);
    }
    /**
     * Payload of status rows; LOADING and RETRY each show their own sub-view, while EMPTY and
     * PERMISSION share the empty layout with a different image and text.
     */
    public enum LoadStatus{
        RETRY,
        LOADING,
        EMPTY,
        PERMISSION
    }
    public ReplyHWDetailAdapter(Context context,List<HMItemVO> list ,ActionListener actionListener){
        super(list);
        mActionListener = actionListener;
        mContext = context;
        mReplyDetailItemStrategy = new ReplyDetailItemStrategy(context);
    }

    public void setObjectCreateUserId(long id){
        mObjectCreateUserId = id;
    }

    @Override
    public int getViewType(int position) {
        // The item type picks both the holder built in generateViewHolder and the payload cast in
        // bindView: type 1 must carry a ReplyItemVO and type 2 a LoadStatus.
        return mDataList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder holder = null;

        // Reply rows are built in code from the adapter's context, while the status row is
        // inflated from XML against the parent without attaching it.
        if(type == 1){
            ReplyHWItemView itemView = new ReplyHWItemView(mContext);
            holder = new ItemViewViewHolder(itemView);
        }else if(type == 2){
            View statusView = inflater.inflate(R.layout.cc_group_space_status_item_view, parent, false);
            holder = new StatusItemViewViewHolder(statusView);
        }
        return holder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder is reset before binding so a recycled holder drops what it showed for an
        // earlier position; the status bind only turns one sub-view visible, so without the reset
        // several could stay shown.
        HMItemVO homeworkItemVO = mDataList.get(position);
        ((BaseViewHolder)viewHolder).reset();
        if(viewHolder instanceof StatusItemViewViewHolder){
            bindViewToStatusView((StatusItemViewViewHolder)viewHolder , (LoadStatus) homeworkItemVO.getData());
        }else if(viewHolder instanceof ItemViewViewHolder){
            bindViewToItemView((ReplyHWItemView)viewHolder.itemView , (ReplyItemVO)homeworkItemVO.getData(),position);
        }
    }
    private void bindViewToItemView(ReplyHWItemView itemView ,ReplyItemVO item,int position){

        // A parse failure falls back to an empty BriefVO, so later calls to getBriefTopicVO in
        // this bind and in getDisplayContent see a non-null value.
        if(item.getBriefTopicVO() == null){
            BriefVO briefVO = JSONUtils.fromJsonString(item.getStructContent(),BriefVO.class);
            if(briefVO == null){
                briefVO = new BriefVO();
            }
            item.setBriefTopicVO(briefVO);
        }

        UserVO auth = item.getCreatedUser();
        if (auth != null && !TextUtils.isEmpty(auth.getAvatarMedalIcon())) {
            itemView.mAvatarMedal.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayAvatarImage(itemView.mAvatarMedal, auth.getAvatarMedalIcon());
        } else {
            // INVISIBLE rather than GONE keeps the medal's space in the layout.
            itemView.mAvatarMedal.setVisibility(View.INVISIBLE);
        }

        // Avatar and author line are only refreshed when a creator exists; otherwise they keep the
        // cleared state from the holder's reset.
        if(auth != null){
            CCImageViewDisplayExtKt.displayCircleImage(itemView.mAvatarImage, auth.getAvatar());
            generateReplyText(item,itemView.mTvReplyAuthor);
        }

        String content = getDisplayContent(item);
        if(TextUtils.isEmpty(content)){
            itemView.mTvReplyContent.setVisibility(View.GONE);
        }else{
            itemView.mTvReplyContent.setVisibility(View.VISIBLE);
            itemView.mTvReplyContent.setText(content);
        }
        try{
            // column count: one per image up to three, two for exactly four images
            int size = item.getBriefTopicVO().getImages().size();
            int imageCount;
            if(size <= 3){
                imageCount = Math.max(1,size);
            }else{
                imageCount = 3;
            }
            // Overrides the branch above for four images, giving a 2x2 grid; e.g. 0 images gives 1
            // column, 3 give 3, 4 give 2 and 7 give 3.
            if(size == 4){
                imageCount = 2;
            }
            itemView.mContentView.setData(item.getBriefTopicVO() , mReplyDetailItemStrategy, imageCount, this,
                    new Function2<ArrayList<String>, Integer, Unit>() {
                        // Receives the image URLs and the tapped index and opens the photo viewer
                        // at that entry, passing the whole list along; nothing happens if the
                        // router service is not registered.
                        @Override
                        public Unit invoke(ArrayList<String> strings, Integer integer) {
                            CCCoreRouter router = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
                            if (router != null) {
                                router.gotoPhotoViewActivity(mContext, strings.get(integer), strings);
                            }
                            return null;
                        }
                    });
        }catch (Exception e){
            // An exception while sizing or filling the image grid is only logged, so the position
            // and listener below are still set on the row.
            e.printStackTrace();
        }
        // Position and listener are set on every bind because the same view may be reused for
        // another row.
        itemView.setmPosition(position);
        itemView.setOnHWItemViewListener(this);
    }
    private void bindViewToStatusView(StatusItemViewViewHolder holder, LoadStatus status) {
        if(status == LoadStatus.LOADING){
            holder.mLoadingView.setVisibility(View.VISIBLE);
        }else if(status == LoadStatus.RETRY){
            holder.mRetryRootView.setVisibility(View.VISIBLE);
            // Only the retry view gets a click listener; onClick checks its id before calling
            // onStatusRetryClick.
            holder.mRetryRootView.setOnClickListener(this);
        }else if(status == LoadStatus.EMPTY){
            holder.mEmptyRootView.setVisibility(View.VISIBLE);
            holder.mEmptyImage.setImageResource(R.drawable.cc_group_space_empty_item_chat);
            holder.mEmptyTv.setText(mContext.getResources().getString(R.string.cc_group_space_reply_home_empty_text));
        }else if(status == LoadStatus.PERMISSION){
            holder.mEmptyRootView.setVisibility(View.VISIBLE);
            holder.mEmptyImage.setImageResource(R.drawable.cc_group_space_lock_gray);
            holder.mEmptyTv.setText(mContext.getResources().getString(
                    R.string.cc_group_space_home_item_empty_permission_text));
        }
    }
    /**
     * Teacher replies get a badge image span, two spaces, then the name text; LinkMovementMethod
     * is what lets the ClickableSpans in the name text receive taps.
     */
    private void generateReplyText(ReplyItemVO replyListItemVO, TextView brief) {
        if (isTeacher(replyListItemVO)) {
            brief.setText(getImageSpan());
            brief.append("  ");
            brief.append(makeReplyNameTextValue(replyListItemVO));
        } else {
            brief.setText(makeReplyNameTextValue(replyListItemVO));
        }
        // A transparent highlight stops the TextView from painting a colored background over a
        // span while it is pressed.
        brief.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        brief.setMovementMethod(LinkMovementMethod.getInstance());

        // Both span classes read the ReplyItemVO back from this tag in onClick, so it must be set
        // on the same TextView the spans are shown in.
        brief.setTag(replyListItemVO);
    }
    /**
     * Builds the author line: the creator's name alone, or for a reply to another reply the
     * creator's name, a resource word and the parent author's name. E.g. "userA" and "userB" with
     * resource text R give "userA R userB", with a NameClick span over 0–5 and a ParentNameClick
     * span over "userB".
     */
    private SpannableStringBuilder makeReplyNameTextValue(ReplyItemVO replyListItemVO) {
        String userName = "";
        UserVO userVO = replyListItemVO.getCreatedUser();
        if (userVO != null) {
            userName = userVO.getDisplayName();
        }

        String replyUserName = "";
        if (replyListItemVO.getParentId() > 0 && replyListItemVO.getParentCreatedUser() != null) {
            UserVO replyUserVO = replyListItemVO.getParentCreatedUser();
            replyUserName = replyUserVO.getDisplayName();
            String nickname = " " + replyUserName;
            SpannableStringBuilder replyUserNickNameClickSpan = new SpannableStringBuilder(nickname);
            ParentNameClick replyUserClick = new ParentNameClick();
            // The leading space makes the parent name start at index 1 of nickname.
            int start = nickname.indexOf(replyUserName);
            replyUserNickNameClickSpan.setSpan(replyUserClick, start, start + replyUserName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String replyStr = userName + " " + mContext.getResources().
                    getString(R.string.cc_group_space_detail_head_comment);
            SpannableStringBuilder userNickNameClickSpan = new SpannableStringBuilder(
                    replyStr);
            // This branch requires parentId > 0, so isTeacher is false here and the creator's name
            // always gets the regular app color.
            NameClick userClick = new NameClick(isTeacher(replyListItemVO));
            start = replyStr.indexOf(userName);
            userNickNameClickSpan.setSpan(userClick, start, start + userName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            userNickNameClickSpan = userNickNameClickSpan.append(replyUserNickNameClickSpan);

            return userNickNameClickSpan;
        } else {
            SpannableStringBuilder userNickNameClickSpan = new SpannableStringBuilder(
                    userName);
            NameClick userClick = new NameClick(isTeacher(replyListItemVO));
            // Searching a string for itself returns 0, so the span covers the whole name; an empty
            // name gives a zero-length span.
            int start = userName.indexOf(userName);
            userNickNameClickSpan.setSpan(userClick, start, start + userName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return userNickNameClickSpan;
        }
    }

    private SpannableString getImageSpan() {
        // Badge size is 28x15 dp converted to pixels; the drawable's bounds must be set before the
        // image span can draw it.
        int w = DensityUtil.dip2px(mContext, 28);
        int h = DensityUtil.dip2px(mContext, 15);
        // The image span needs one character of text to replace; the character itself is never
        // shown.
        SpannableString span = new SpannableString(".");
        Drawable d = mContext.getResources().getDrawable(R.drawable.cc_group_space_teacher_comment);
        d.setBounds(0, 0, w, h);
        span.setSpan(new CenterAlignImageSpan(d), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Returns the raw content only when no BriefVO is cached; bindViewToItemView always caches one
     * first, so on that path the brief text is used.
     */
    private String getDisplayContent(ReplyItemVO replyListItemVO) {
        String brief = replyListItemVO.getContent();

        if (replyListItemVO.getBriefTopicVO() == null) {
            return brief;
        }
        brief = replyListItemVO.getBriefTopicVO().getText();
        // Null or empty brief text is returned unchanged, which hides the content view in the
        // caller.
        if (TextUtils.isEmpty(brief)) {
            return brief;
        }
        // Bracketed placeholder tags and zero-width spaces are stripped, and the result trimmed,
        // only when the brief holds images or audios respectively.
        if(!ListUtils.isEmpty(replyListItemVO.getBriefTopicVO().getImages())){
            brief = brief.replaceAll("\\[图片\\]","").replaceAll("\\u200B","").trim();
        }
        if(!ListUtils.isEmpty(replyListItemVO.getBriefTopicVO().getAudios())){
            brief = brief.replaceAll("\\[音频\\]","").replaceAll("\\u200B","").trim();
        }
        return brief;
    }

    /**
     * A reply counts as the teacher's when its creator is the object's creator, both that id and
     * the object id are positive, and it is a top-level reply (parentId <= 0).
     */
    private boolean isTeacher(ReplyItemVO vo) {
        return vo != null && vo.getCreatedUser() != null && vo.getCreatedUserId() > 0 && vo.getObjectId() > 0
                && vo.getCreatedUserId() == mObjectCreateUserId && vo.getParentId() <= 0;
    }

    @Override
    public void itemClick(int position) {
        if(mActionListener != null){
            mActionListener.itemClick(position);
        }
    }

    @Override
    public void moreClick(int position) {
        if(mActionListener != null){
            mActionListener.moreClick(position);
        }
    }

    @Override
    public void avatarClick(int position) {
        if(mActionListener != null){
            mActionListener.avatarClick(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps arriving too soon after a previous one are dropped by FastClickLimitUtil.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if(view.getId() == R.id.retry){
            if(mActionListener != null){
                mActionListener.onStatusRetryClick();
            }
        }
    }

    @Override
    public void onLoad(GridDisplayLayout.GridImageItemView imageItemView, BriefImageItemVO imageItemVO) {

        // A null image item gets the default square placeholder so a recycled cell does not keep
        // an earlier picture.
        if(imageItemVO != null){
            CCImageViewDisplayExtKt.displayImage(
                            imageItemView.getImageView(), imageItemVO.getSrc());
        }else{
            imageItemView.getImageView().setImageResource(R.drawable.cc_core_default_holder_square);
        }
    }

    @Override
    public void onColor(GridDisplayLayout.GridImageItemView imageItemView, int src, int dst) {

    }

    private static class ItemViewViewHolder extends BaseViewHolder {

        public ItemViewViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Clears avatar and text views; medal and content visibility are left alone because
         * bindViewToItemView sets them on every bind.
         */
        @Override
        public void reset(){
            ReplyHWItemView itemView = (ReplyHWItemView)this.itemView;
            itemView.mAvatarImage.setImageResource(R.drawable.cc_core_avatar_default_icon);
            itemView.mTvReplyContent.setText("");
            itemView.mTvReplyAuthor.setText("");
        }
    }
    private static class StatusItemViewViewHolder extends BaseViewHolder {

        private View mLoadingView;
        private View mRetryRootView;
        private View mEmptyRootView;
        private ImageView mEmptyImage;
        private TextView mEmptyTv;
        /**
         * Looks up all sub-views once per holder so binding only toggles visibility and text.
         */
        public StatusItemViewViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView(){
            mLoadingView = itemView.findViewById(R.id.loding_view);
            mRetryRootView = itemView.findViewById(R.id.retry);
            mEmptyRootView = itemView.findViewById(R.id.ll_empty);
            mEmptyImage = (ImageView)itemView.findViewById(R.id.empty_image);
            mEmptyTv = (TextView)itemView.findViewById(R.id.empty_tv);
        }
        /**
         * Hides all three sub-views and clears the empty image and text, leaving
         * bindViewToStatusView to show only the one that matches the status.
         */
        @Override
        public void reset(){
            mLoadingView.setVisibility(View.GONE);
            mRetryRootView.setVisibility(View.GONE);
            mEmptyRootView.setVisibility(View.GONE);
            mEmptyImage.setImageResource(0);
            mEmptyTv.setText("");
        }
    }
    /**
     * Colors the parent author's name and reports that user's id when tapped.
     */
    private class ParentNameClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (mActionListener != null) {
                ReplyItemVO replyListItemVO = (ReplyItemVO) widget.getTag();
                mActionListener.onReplyNameClick(widget, replyListItemVO.getParentCreatedUser().getUserId());
            }
        }

        /**
         * Overriding without calling super sets only the color, so the name is not underlined like
         * a default link.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().
                    getColor(R.color.cc_richtext_business_base_app_color));
        }
    }

    private class NameClick extends ClickableSpan {

        /**
         * Set when the span is created; teacher names use the teacher text color, others the app
         * color.
         */
        boolean mIsTeacher = false;

        public NameClick(boolean isTeacher) {
            mIsTeacher = isTeacher;
        }

        @Override
        public void onClick(View widget) {
            if (mActionListener != null) {
                ReplyItemVO replyListItemVO = (ReplyItemVO) widget.getTag();
                mActionListener.onReplyNameClick(widget, replyListItemVO.getCreatedUserId());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int color = mIsTeacher ? R.color.cc_group_space_teacher_text_color
                    : R.color.cc_richtext_business_base_app_color;
            ds.setColor(mContext.getResources().getColor(color));
        }
    }
}
