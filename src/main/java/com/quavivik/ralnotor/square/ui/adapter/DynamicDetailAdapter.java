/*
 * Builds a post detail screen as one flat RecyclerView list: a media header, optional course and
 * group cards, a footer, a comment header, the comments, then related posts. getItemViewType walks
 * the same row order that getItemCount sums, and onBindViewHolder reverses that order to find a
 * comment's index. Every setter replaces one piece of state and redraws the whole list. Under a
 * StaggeredGridLayoutManager, related rows take one column and every other row spans the full
 * width.
 */
package com.quavivik.ralnotor.square.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.quavivik.ralnotor.square.R;

import java.util.List;

public class DynamicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * View type ids. The list order is header, optional course, optional group, footer, comment
     * header, comments, then related posts, so the footer sits above the comments even though its
     * id is highest. getItemViewType, getItemCount and the comment index in onBindViewHolder must
     * all keep this order.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COURSE = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_COMMENT_HEADER = 3;
    private static final int TYPE_COMMENT = 4;
    private static final int TYPE_RELATED_HEADER = 5; 
    private static final int TYPE_RELATED = 6;
    private static final int TYPE_FOOTER = 7;

    private boolean hasCourse = false;
    private boolean hasGroup = false;
    /**
     * These start as empty lists so getItemCount and bind work before any setter runs.
     * getItemCount calls size() on comments and relatedPosts, so those two setters need non-null
     * lists; the header checks images for null itself.
     */
    private List<String> images = java.util.Collections.emptyList();
    private List<String> comments = java.util.Collections.emptyList();
    private List<String> relatedPosts = java.util.Collections.emptyList();
    /**
     * HeaderViewHolder hides the media for "TEXT" and shows the video view for "VIDEO". It treats
     * every other value, including this default, as an image pager.
     */
    private String contentType = "IMAGE";

    /**
     * Each setter redraws every row because a change to a flag or to the comment count shifts the
     * positions of all later rows.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
        notifyDataSetChanged();
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
        notifyDataSetChanged();
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
        notifyDataSetChanged();
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setRelatedPosts(List<String> relatedPosts) {
        this.relatedPosts = relatedPosts;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_post_header, parent, false));
        } else if (viewType == TYPE_COURSE) {
            return new CourseViewHolder(inflater.inflate(R.layout.item_course_card, parent, false));
        } else if (viewType == TYPE_GROUP) {
            return new GroupViewHolder(inflater.inflate(R.layout.item_group_card, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            View v = inflater.inflate(R.layout.item_post_footer, parent, false);
            return new FooterViewHolder(v);
        } else if (viewType == TYPE_COMMENT_HEADER) {
            return new CommentHeaderViewHolder(inflater.inflate(R.layout.item_comment_header, parent, false));
        } else if (viewType == TYPE_COMMENT) {
            return new CommentViewHolder(inflater.inflate(R.layout.item_comment, parent, false));
        } else if (viewType == TYPE_RELATED) {
            return new RelatedViewHolder(inflater.inflate(R.layout.item_related_post, parent, false));
        } else {
            // Placeholder view for view types without a layout
            View v = new View(parent.getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)); // Dummy
             return new RecyclerView.ViewHolder(v) {};
        }
    }

    /**
     * Only the header, comment header and comment rows read adapter state here. Other holders show
     * their layout defaults.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header and comment header receive whole lists, while a comment row maps its position
        // back into comments.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(images, contentType);
        } else if (holder instanceof CommentHeaderViewHolder) {
            ((CommentHeaderViewHolder) holder).bind(comments.size());
        } else if (holder instanceof CommentViewHolder) {
            // Subtracts the header, footer and comment header (3) plus any course or group card.
            // Example: with hasCourse true and hasGroup false, the first comment is at position 4,
            // and 4 - 3 - 1 - 0 = 0.
            int commentIndex = position - 3 - (hasCourse ? 1 : 0) - (hasGroup ? 1 : 0);
            ((CommentViewHolder) holder).bind(comments.get(commentIndex));
        }
        
        // Make non-related items full span
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Related rows are bound inside this check, so they only get their ratio and title
            // when the layout manager is staggered.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (holder instanceof RelatedViewHolder) {
                ((RelatedViewHolder) holder).bind(position);
                params.setFullSpan(false);
            } else {
                params.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Must sum to the same rows that getItemViewType walks through. Example: both cards, 2
        // comments and 4 related posts give 1 + 1 + 1 + 1 + 1 + 2 + 4 = 11.
        int count = 1; // Header
        if (hasCourse) count += 1;
        if (hasGroup) count += 1;
        count += 1; // Footer
        count += 1; // Comment Header
        count += comments.size(); // Comments
        
        count += relatedPosts.size(); // Related Posts (flat)
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Moves a cursor past each optional slot, so later rows shift by one per enabled card.
        // Example: hasCourse false, hasGroup true and 2 comments give 0 header, 1 group, 2 footer,
        // 3 comment header, 4 and 5 comments, and 6 onward related.
        if (position == 0) return TYPE_HEADER;
        
        int pos = 1;
        if (hasCourse) {
            if (position == pos) return TYPE_COURSE;
            pos++;
        }
        if (hasGroup) {
            if (position == pos) return TYPE_GROUP;
            pos++;
        }
        
        if (position == pos) return TYPE_FOOTER;
        pos++;
        
        if (position == pos) return TYPE_COMMENT_HEADER;
        pos++;
        
        if (position < pos + comments.size()) return TYPE_COMMENT;
        
        // Every position past the comments counts as related; this relies on RecyclerView only
        // asking for positions below getItemCount.
        return TYPE_RELATED;
    }
    
    /**
     * Shows the post's media area, either a paged image strip with dot indicators or a video view.
     * Both sit inside mediaContainer so a text post can hide them together.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View mediaContainer;
        ViewPager2 viewPager;
        LinearLayout layoutIndicators;
        VideoView videoView;
        /**
         * Kept as one field so bind can unregister it before registering it again. A rebound
         * holder therefore keeps a single callback, which moves the selected dot to the current
         * page.
         */
        private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        };
        
        HeaderViewHolder(View itemView) {
            super(itemView);
            this.mediaContainer = itemView;
            
            // mediaContainer is the view hidden for text posts. It is the first child when the
            // root is a LinearLayout, and otherwise the parent of the pager view.
            if (itemView instanceof LinearLayout) {
                 mediaContainer = ((LinearLayout)itemView).getChildAt(0); 
            } else {
                 View innerContainer = itemView.findViewById(R.id.vp_media);
                 mediaContainer = innerContainer.getParent() instanceof View ? (View) innerContainer.getParent() : itemView;
            }
            
            // 获取 ViewPager
            viewPager = itemView.findViewById(R.id.vp_media);
            
            layoutIndicators = itemView.findViewById(R.id.layout_indicators);
            videoView = itemView.findViewById(R.id.video_view);
        }
        
        /**
         * Only a non-empty list replaces the pager adapter and rebuilds the dots; a null or empty
         * list leaves the pager as an earlier bind set it.
         */
        void bind(List<String> imgList, String contentType) {
            if ("TEXT".equals(contentType)) {
                mediaContainer.setVisibility(View.GONE);
            } else {
                mediaContainer.setVisibility(View.VISIBLE);
                
                if ("VIDEO".equals(contentType)) {
                    viewPager.setVisibility(View.GONE);
                    layoutIndicators.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    
                    // Mock Video
                    videoView.setBackgroundColor(0xFF000000); 
                } else {
                    videoView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    layoutIndicators.setVisibility(View.VISIBLE);

                    if (imgList != null && !imgList.isEmpty()) {
                        viewPager.setAdapter(new ImagePagerAdapter(imgList));
                        
                        // Setup indicators
                        setupIndicators(imgList.size());
                        
                        // Update indicators on page scroll
                        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
                        viewPager.registerOnPageChangeCallback(pageChangeCallback);
                    }
                }
            }
        }
        
        private void setupIndicators(int count) {
            // Clears the dots from an earlier bind, then adds one dot per image with the first
            // marked selected to match page 0. The margins are in raw pixels, and the selector
            // drawable draws the selected and unselected looks.
            layoutIndicators.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(layoutIndicators.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);
                dot.setLayoutParams(params);
                dot.setBackgroundResource(R.drawable.selector_dot_indicator);
                dot.setSelected(i == 0); // First one selected
                layoutIndicators.addView(dot);
            }
        }
        
        private void updateIndicators(int currentPos) {
            // Marks only the dot whose index equals the selected page; if currentPos is past the
            // last dot, no dot is selected.
            for (int i = 0; i < layoutIndicators.getChildCount(); i++) {
                View child = layoutIndicators.getChildAt(i);
                child.setSelected(i == currentPos);
            }
        }
    }
    
    class CommentHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvCommentCount;
        CommentHeaderViewHolder(View itemView) {
            super(itemView);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
        }
        
        /**
         * Puts the count inside a fixed label; a layout without the text view id is skipped.
         */
        void bind(int count) {
            if (tvCommentCount != null) {
                tvCommentCount.setText("共 " + count + " 条评论");
            }
        }
    }
    
    class CommentViewHolder extends RecyclerView.ViewHolder {
        android.widget.ImageView imgAvatar;
        TextView tvName;
        TextView tvContent;
        
        CommentViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
        
        void bind(String content) {
            // The name cycles through five labels by adapter position: position 7 gives 7 % 5 + 1
            // = 3, so "User 3". The avatar gets a flat grey background rather than an image.
            if (tvName != null) tvName.setText("User " + (getAdapterPosition() % 5 + 1));
            if (tvContent != null) tvContent.setText(content);
            if (imgAvatar != null) imgAvatar.setBackgroundColor(0xFF999999);
        }
    }

    /**
     * The page count comes from the url list, but the strings themselves are not read; each page
     * only gets a grey background.
     */
    class ImagePagerAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private List<String> urls;
        
        ImagePagerAdapter(List<String> urls) {
            this.urls = urls;
        }
        
        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_post_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            holder.imageView.setBackgroundColor(0xFFCCCCCC);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
    
    class ImageViewHolder extends RecyclerView.ViewHolder {
        android.widget.ImageView imageView;
        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
    
    class RelatedViewHolder extends RecyclerView.ViewHolder {
        android.widget.ImageView ivCover;
        TextView tvTitle;
        RelatedViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_related_title);
        }
        /**
         * position is the row's adapter position, not an index into relatedPosts.
         */
        void bind(int position) {
            // Mock variable height using dimensionRatio
            ViewGroup.LayoutParams params = ivCover.getLayoutParams();
            if (params instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
                String ratio = "1:1"; // default
                // The % 3 check runs last and wins: position 6 gets 3:5, 4 gets 3:4 and 5 keeps
                // 1:1. The ratio is only applied when the cover sits in a ConstraintLayout, and
                // the differing ratios give the staggered grid uneven heights.
                if (position % 2 == 0) ratio = "3:4";
                if (position % 3 == 0) ratio = "3:5";
                
                ((androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) params).dimensionRatio = ratio;
                ivCover.setLayoutParams(params);
            }
            
            if (tvTitle != null) {
                 tvTitle.setText("Related Post Title " + position + " with some varied text length to simulate content differences.");
            }
        }
    }

    // Footer VH
    class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer, course and group rows only show their inflated layout; onBindViewHolder sets
         * nothing on them beyond full span.
         */
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        CourseViewHolder(View itemView) { super(itemView); }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        GroupViewHolder(View itemView) { super(itemView); }
    }
}
