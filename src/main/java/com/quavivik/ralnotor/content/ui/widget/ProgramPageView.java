/*
 * Splits a series' lesson list into pages of at most five rows and shows them in a ViewPager, each
 * page a vertical RecyclerView of ProgramPageListItemView rows. setData works out the page count
 * and pager height, builds the per-page sublists, installs the pager adapter and jumps to the page
 * holding the current video. A page indicator follows the selected page. Every page RecyclerView
 * shares one view pool, and the current video id, group id, membership and charge flags flow down
 * to each row through ProgramAdapter.
 */
package com.quavivik.ralnotor.content.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramSeriesItemVo;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgramPageView extends RelativeLayout {
    private CoursePageAdapter coursePageAdapter;
    private ViewPager mViewPager;
    private TextView mPageNumView;
    /**
     * One pool shared by all page RecyclerViews, so rows created for one page can be reused on
     * another.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * Page count from the last non-empty setData; also shown as the indicator's total.
     */
    private int mPage;
    private long mVideoId;
    private long mGroupId;

    private static final int PAGE_SIZE = 5;
    /**
     * Row height and extra padding in dp; they set the pager height for a single page.
     */
    private static final int VIEW_PAGER_ITEM_HEIGHT = 65;
    private static final int VIEW_PAGER_SPACE = 25;

    private ProgramSeriesItemVo mProgramSeriesItemVo;

    public ProgramPageView(Context context) {
        super(context);
        init(context);
    }

    public ProgramPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgramPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setData(ProgramSeriesItemVo itemVo, long groupId) {
        mProgramSeriesItemVo = itemVo;
        List<SeriesVideoItemVo> lists = itemVo.getItems();
        // An empty or missing list returns early and keeps the old pages, although
        // mProgramSeriesItemVo has already been replaced.
        if (lists == null || lists.size() == 0) {
            return;
        }
        mVideoId = itemVo.getVideoId();
        mGroupId = groupId;

        List<List<SeriesVideoItemVo>> seriesVideoItemVos = new ArrayList<>();
        int videoPosition = 0;
        //每页最多显示5条，按此计算分页
        if (lists.size() <= PAGE_SIZE) {
            // A single page hides the indicator but keeps its space. The height fits the rows, so
            // three items give 65*3+25 = 220 dp.
            mPage = 1;
            mPageNumView.setVisibility(INVISIBLE);
            mViewPager.getLayoutParams().height = DensityUtil.dip2px(getContext(), VIEW_PAGER_ITEM_HEIGHT * lists.size() + VIEW_PAGER_SPACE);
        } else {
            // Ceiling division: 10 items make 2 pages and 12 items make 3.
            if (lists.size() % PAGE_SIZE == 0) {
                mPage = lists.size() / PAGE_SIZE;
            } else {
                mPage = (lists.size() / PAGE_SIZE) + 1;
            }
            mPageNumView.setVisibility(VISIBLE);
            mPageNumView.setText(getContext().getResources().getString(R.string.cc_content_program_pager_num_format, 1, mPage));


            // Several pages use a fixed 350 dp, which equals five rows at 65 dp plus 25 dp.
            mViewPager.getLayoutParams().height = DensityUtil.dip2px(getContext(), 350);
        }
        if (mPage == 1) {
            seriesVideoItemVos.add(lists);
        } else {
            for (int i = 0; i < mPage; i++) {
                // Each page is a subList view over the original list; with 12 items the third page
                // covers indexes 10 to 11.
                List<SeriesVideoItemVo> itemVos = lists.subList(i * PAGE_SIZE, Math.min((i + 1) * PAGE_SIZE, lists.size()));
                seriesVideoItemVos.add(itemVos);
                for (SeriesVideoItemVo vo : itemVos) {
                    // The break leaves only the inner loop, so scanning goes on through later
                    // pages. If the current video is on no page, position 0 is used.
                    if (vo != null && vo.isVideo() && vo.getVideoInfo() != null && mVideoId == vo.getVideoInfo().getVideoId()) {
                        videoPosition = i;
                        break;
                    }
                }
            }
        }


        // Setting the limit to the page count keeps every page instantiated, so none is destroyed
        // and rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(mPage);
        coursePageAdapter = new CoursePageAdapter(seriesVideoItemVos, itemVo.getSeriesId());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the indicator shows position + 1 out of mPage.
                mPageNumView.setText(getContext().getResources().getString(R.string.cc_content_program_pager_num_format, position + 1, mPage));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(coursePageAdapter);
        //跳到当前视频所在页
        if (mPage > 1) {
            // The jump happens only with several pages; a single page has nowhere else to go.
            mViewPager.setCurrentItem(videoPosition);
        }


    }

    private void init(Context context) {
        setClipChildren(false);
        inflate(context, R.layout.cc_content_program_page_view, this);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        mViewPager = findViewById(R.id.viewPager);
        mPageNumView = findViewById(R.id.cc_content_program_page_num_text);


    }

    class CoursePageAdapter extends PagerAdapter {
        private List<List<SeriesVideoItemVo>> data;
        private long seriesId;

        CoursePageAdapter(List<List<SeriesVideoItemVo>> data, long seriesId) {
            this.data = data;
            this.seriesId = seriesId;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the layout params are supplied when the page is added to
            // the container.
            View page = View.inflate(ProgramPageView.this.getContext(), R.layout.cc_content_program_page_list_layout, null);
            RecyclerView recyclerView = page.findViewById(R.id.recyclerView);
            recyclerView.setRecycledViewPool(mRecycledViewPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(ProgramPageView.this.getContext(), LinearLayout.VERTICAL, false));
            // Each page adapter gets mVideoId and mGroupId as they are when the page is
            // instantiated.
            recyclerView.setAdapter(new ProgramAdapter(data.get(position), seriesId, mVideoId, mGroupId));
            //禁用嵌套滑动
            recyclerView.setNestedScrollingEnabled(false);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return page;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<SeriesVideoItemVo> lists;
        private long seriesId;
        private long videoId;
        private long groupId;

        class CustomViewHolder extends RecyclerView.ViewHolder {

            public CustomViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }


        public ProgramAdapter(List<SeriesVideoItemVo> lists, long seriesId, long videoId, long groupId) {
            this.lists = lists;
            this.seriesId = seriesId;
            this.videoId = videoId;
            this.groupId = groupId;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ProgramPageListItemView itemView = new ProgramPageListItemView(ProgramPageView.this.getContext());
            return new CustomViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ProgramPageListItemView itemView = (ProgramPageListItemView) (((CustomViewHolder) holder).itemView);
            if (lists.get(position).isVideo() && lists.get(position).getVideoInfo() != null) {
                // Only video rows can be highlighted, and only when they match the current video
                // id. Every other row is set transparent explicitly because rows are recycled.
                if (this.videoId == lists.get(position).getVideoInfo().getVideoId()) {
                    itemView.setBackgroundColor(ProgramPageView.this.getContext().getResources().getColor(R.color.cc_content_program_series_select_color));
                } else {
                    itemView.setBackgroundColor(ProgramPageView.this.getContext().getResources().getColor(R.color.transparent));
                }
            } else {
                itemView.setBackgroundColor(ProgramPageView.this.getContext().getResources().getColor(R.color.transparent));
            }
            itemView.setGroupId(groupId);
            // The group id is set first so that isShowStudy inside updateProgramData sees it. The
            // series-level member and charge flags apply to every row.
            itemView.updateProgramData(lists.get(position), seriesId, mVideoId, mProgramSeriesItemVo.isGroupMember(), mProgramSeriesItemVo.isCharge());
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

    }
}
