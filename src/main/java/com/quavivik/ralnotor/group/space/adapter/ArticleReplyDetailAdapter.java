/*
 * Renders a list of article replies, each with author avatar and optional medal, display name,
 * converted creation time, reply text and a grid of attached images. bindView parses each item's
 * structured content into a BriefVO on first bind and caches it on the item. It then builds the
 * reply text through makeReplyNameTextValue and getDisplayContent, which put the parent author's
 * clickable name in front when the reply answers another reply. The root, comment, more, avatar
 * and name views are tagged with their position and routed through shared listeners to the one
 * OnRecyclerClickListener set by setOnRecyclerClickListener; clicks made before it is set are
 * dropped. The adapter also loads the grid's images through onLoad.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.ReplyDetailItemStrategy;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ArticleReplyDetailAdapter extends HFRecyclerViewAdapter<ReplyItemVO> implements BriefImageDisplayLayout.OnLoadImageListener {

    /**
     * Shown in the avatar view when a reply has no creating user.
     */
    private static final int PLACEHOLDER_HEAD_RESOURCE = R.drawable
            .cc_core_avatar_default_icon;

    /**
     * Shown in a grid cell when onLoad receives no image data.
     */
    private static final int PLACEHOLDER_IMAGE_RESOURCE = R.drawable
            .cc_core_default_holder_square;

    private OnRecyclerClickListener mListener = null;

    /**
     * Sole view type: getViewType returns it for every position, so generateViewHolder always
     * inflates the detail item layout.
     */
    private final int VIEW_TYPE_NORMAL = 0;

    /**
     * Created once per adapter from the context and handed to every BriefDisplayLayout.setData
     * call that lays out a row's image grid.
     */
    private ReplyDetailItemStrategy mReplyDetailItemStrategy;

    private Context mContext;

    /**
     * Shared by all root rows; the view passed on carries the Integer position tag set in
     * bindView.
     */
    private View.OnClickListener mItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v);
            }
        }
    };

    private View.OnClickListener mReplyClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onReplyClick(v);
            }
        }
    };

    private View.OnClickListener mMoreClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onMoreClick(v);
            }
        }
    };

    /**
     * Attached to both the avatar and the author name; both carry the position under the
     * cc_group_space_detail_image_tag key rather than the plain tag.
     */
    private View.OnClickListener mAuatarAndNameClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onAuatarAndNameClick(v);
            }
        }
    };

    public ArticleReplyDetailAdapter(List<ReplyItemVO> list, Context context) {
        super(list);
        mContext = context;
        mReplyDetailItemStrategy = new ReplyDetailItemStrategy(context);
    }

    /*------------ 基类方法 ------------*/
    @Override
    public int getViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than VIEW_TYPE_NORMAL, which getViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_NORMAL) {
            View itemView = inflater.inflate(R.layout.cc_group_space_article_reply_detail_item_layout, parent, false);
            holder = new DetailItemViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailItemViewHolder) {
            final DetailItemViewHolder vh = (DetailItemViewHolder) holder;
            // Clears the texts and hides the divider so a recycled holder shows nothing from its
            // previous reply.
            vh.reset();
            ReplyItemVO ri = mDataList.get(position);
            // Parses the JSON struct content only on first bind and caches the result on the item.
            // An unparseable value is replaced by an empty BriefVO, which is cached as well, so
            // getBriefTopicVO is non-null for the rest of this method and on later binds.
            if (ri.getBriefTopicVO() == null) {
                BriefVO info = JSONUtils.fromJsonString(ri.getStructContent(), BriefVO.class);
                if (info == null) {
                    info = new BriefVO();
                }
                ri.setBriefTopicVO(info);
            }

            UserVO user = ri.getCreatedUser();
            if (user != null) {
                // INVISIBLE rather than GONE keeps the medal's space reserved in the layout.
                if (!TextUtils.isEmpty(user.getAvatarMedalIcon())){
                    vh.imageMedal.setVisibility(View.VISIBLE);
                    CCImageViewDisplayExtKt.displayAvatarImage(vh.imageMedal,user.getAvatarMedalIcon());
                }else{
                    vh.imageMedal.setVisibility(View.INVISIBLE);
                }
                CCImageViewDisplayExtKt.displayAvatarImage(vh.imageAvatar, user.getAvatar());
                vh.tvReplyAuthor.setText(user.getDisplayName());
            } else {
                vh.imageMedal.setVisibility(View.INVISIBLE);
                vh.imageAvatar.setImageResource(PLACEHOLDER_HEAD_RESOURCE);
                vh.tvReplyAuthor.setText("");
            }

            vh.tvDateTime.setText(Utils.getConvertedDate(ri.getCreatedTime()));

            SpannableStringBuilder ssb = makeReplyNameTextValue(ri);
            vh.tvReplyContent.setText(ssb);
            // A transparent highlight hides the background drawn behind a pressed span; the
            // movement method is what lets ParentNameClick receive taps at all.
            vh.tvReplyContent.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            vh.tvReplyContent.setMovementMethod(LinkMovementMethod.getInstance());
            // ParentNameClick reads this tag to find the parent author's user id.
            vh.tvReplyContent.setTag(ri);

            // item click
            vh.llRootGroup.setTag(Integer.valueOf(position));
            vh.llRootGroup.setOnClickListener(mItemClick);

            // comment reply
            vh.imageComment.setTag(Integer.valueOf(position));
            vh.imageComment.setOnClickListener(mReplyClick);

            // reply more
            vh.imageReplyMore.setTag(Integer.valueOf(position));
            vh.imageReplyMore.setOnClickListener(mMoreClick);

            // user avatar
            vh.imageAvatar.setTag(R.id.cc_group_space_detail_image_tag, Integer.valueOf(position));
            vh.imageAvatar.setOnClickListener(mAuatarAndNameClick);

            vh.tvReplyAuthor.setTag(R.id.cc_group_space_detail_image_tag, Integer.valueOf(position));
            vh.tvReplyAuthor.setOnClickListener(mAuatarAndNameClick);

            // An exception from reading the image list or filling the grid is caught and printed,
            // leaving the already bound text parts of the row in place.
            try {
                int size = ri.getBriefTopicVO().getImages().size();
                // Count passed to setData: sizes 0 and 1 give 1, 2 gives 2, 3 gives 3, and
                // anything above 3 gives 3.
                int imgCount = size <= 3 ? Math.max(1, size) : 3;
                // 考虑四张图的特殊需求
                imgCount = (size == 4) ? 2 : imgCount;
                // Tapping a grid image opens the photo viewer at the tapped index with the whole
                // string list; nothing happens if no CCCoreRouter service is available.
                vh.mBriefDisplayLayout.setData(ri.getBriefTopicVO(), mReplyDetailItemStrategy, imgCount, this,
                        new Function2<ArrayList<String>, Integer, Unit>() {
                            @Override
                            public Unit invoke(ArrayList<String> strings, Integer integer) {
                                CCCoreRouter router =
                                        BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
                                if (router != null){
                                    router.gotoPhotoViewActivity(mContext,strings.get(integer),strings);
                                }
                                return null;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs on every bind: when getItemCount is below 20 the footer is hidden, otherwise it is
        // shown.
        getFooterView().setVisibility(getItemCount() < 20 ? View.GONE : View.VISIBLE);
    }

    /**
     * Colours the parent author's name span and reports taps with that author's id; the clicked
     * view is the reply text view, whose tag is the ReplyItemVO.
     */
    private class ParentNameClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                ReplyItemVO tag = (ReplyItemVO) view.getTag();
                mListener.onReplyNameClick(view, tag.getParentCreatedUser().getUserId());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour and skips the base implementation, so the span is drawn without
            // the default link underline.
            ds.setColor(mContext.getResources().getColor(R.color.cc_richtext_business_base_app_color));
        }
    }

    /**
     * With a parent id above 0 and a known parent author, the text is the reply title string, the
     * author's display name, a colon and the trimmed content, with the name made clickable.
     * Otherwise it is just the trimmed content.
     */
    private SpannableStringBuilder makeReplyNameTextValue(ReplyItemVO model) {
        SpannableStringBuilder ssb;
        UserVO createdUser = model.getParentCreatedUser();
        if (model.getParentId() > 0 && createdUser != null) {
            String userName = createdUser.getDisplayName();
            String newPretty = new StringBuilder().append(
                    mContext.getResources().getString(R.string
                            .cc_group_space_post_detail_navigation_reply_title_text)).append
                    (userName).append(":").append(getDisplayContent(model).trim()).toString();

            ssb = new SpannableStringBuilder(newPretty);
            // indexOf returns the first match in the whole combined string; e.g. a title of length
            // 3 followed by the name "Ann" gives start 3 and end 6.
            int startIndex = newPretty.indexOf(userName);
            int endIndex = startIndex + userName.length();
            ssb.setSpan(new ParentNameClick(), startIndex, endIndex, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb = new SpannableStringBuilder(getDisplayContent(model).trim());
        }
        return ssb;
    }

    /**
     * Returns the raw content only when no BriefVO is cached; bindView always caches one first, so
     * during binding the brief text is used. When images or audios are attached, the bracketed
     * placeholder tokens matched by the regexes and any zero-width spaces are removed and the text
     * is trimmed. A null text ends as "".
     */
    private String getDisplayContent(ReplyItemVO model) {
        String viewContent = model.getContent();
        if (model.getBriefTopicVO() == null) {
            return viewContent;
        }
        viewContent = model.getBriefTopicVO().getText();

        if (!TextUtils.isEmpty(viewContent)) {
            if (!ListUtils.isEmpty(model.getBriefTopicVO().getImages())) {
                viewContent = viewContent.replaceAll("\\[图片\\]", "")
                        .replaceAll("\\u200B", "").trim();
            }
            if (!ListUtils.isEmpty(model.getBriefTopicVO().getAudios())) {
                viewContent = viewContent.replaceAll("\\[音频\\]", "")
                        .replaceAll("\\u200B", "").trim();
            }
        }
        return viewContent == null ? "" : viewContent;
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null silences all row
     * callbacks.
     */
    public void setOnRecyclerClickListener(OnRecyclerClickListener l) {
        mListener = l;
    }

    /**
     * Holds the row's views, looked up once in initView.
     */
    private static class DetailItemViewHolder extends RecyclerView.ViewHolder {

        private View llRootGroup;

        private ImageView imageMedal;

        private ImageView imageAvatar;

        private ImageView imageComment;

        private ImageView imageReplyMore;

        private TextView tvReplyAuthor;

        private TextView tvDateTime;

        private TextView tvReplyContent;

        private View dividerView;


        private BriefDisplayLayout mBriefDisplayLayout;

        public DetailItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            llRootGroup = itemView.findViewById(R.id.ll_root_group);

            imageMedal = (ImageView) itemView.findViewById(R.id.image_avatar_medal);
            imageAvatar = (ImageView) itemView.findViewById(R.id.image_avatar_icon);
            imageComment = (ImageView) itemView.findViewById(R.id.image_comment);
            imageReplyMore = (ImageView) itemView.findViewById(R.id.image_reply_more);

            tvReplyAuthor = (TextView) itemView.findViewById(R.id.tv_reply_author);

            tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);

            tvReplyContent = (TextView) itemView.findViewById(R.id.tv_reply_content);

            dividerView = itemView.findViewById(R.id.view_divider);

            mBriefDisplayLayout = (BriefDisplayLayout) itemView.findViewById(R.id.brief_layout);

        }

        /**
         * Resets only the texts and the divider; avatar, medal visibility, tags and listeners are
         * set anew by every bindView.
         */
        public void reset() {
            tvReplyContent.setText("");
            tvDateTime.setText("");
            tvReplyAuthor.setText("");

            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoad(GridDisplayLayout.GridImageItemView item, BriefImageItemVO vo) {
        if (vo != null) {
            CCImageViewDisplayExtKt.displayImage(item.getImageView(), vo.getSrc());
        } else {
            item.getImageView().setImageResource(PLACEHOLDER_IMAGE_RESOURCE);
        }
    }

    @Override
    public void onColor(GridDisplayLayout.GridImageItemView item, int position, int color) {

    }

    /**
     * Callbacks receive the clicked view; the row position comes from its tag.
     */
    public interface OnRecyclerClickListener {

        void onItemClick(View view);

        void onReplyClick(View view);

        void onMoreClick(View view);

        /**
         * userId is the parent author's id, taken from the item tagged on the reply text view.
         */
        void onReplyNameClick(View view, int userId);

        void onAuatarAndNameClick(View view);
    }
}
