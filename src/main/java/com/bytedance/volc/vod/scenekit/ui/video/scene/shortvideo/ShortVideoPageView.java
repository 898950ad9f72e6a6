package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.utils.L;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.data.model.ListData;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.data.model.VideoRspList;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of the short video scene: a vertical pager with one video a page. The page that is
 * turned to plays, the page left stops; the host's lifecycle pauses and resumes it. Near the end of
 * the list it asks its load-more listener for more; with auto play next, a finished video turns to
 * the next page.
 */
public class ShortVideoPageView extends FrameLayout implements LifecycleEventObserver {

    /** Asked for more items when the pager comes near the end of its list. */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** Pages left before the end at which more are asked for. */
    private static final int LOAD_MORE_THRESHOLD = 2;

    private final ViewPager2 mViewPager;
    private final PageAdapter mAdapter = new PageAdapter();
    private final List<Item> mItems = new ArrayList<>();
    private Lifecycle mLifeCycle;
    private LoadMoreListener mLoadMoreListener;
    private boolean mAutoPlayNext;
    private boolean mPausedByLifecycle;
    private int mPlayingPosition = RecyclerView.NO_POSITION;

    public ShortVideoPageView(@NonNull Context context) {
        super(context);
        mViewPager = new ViewPager2(context);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mAdapter.setHasStableIds(true);
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                playAt(position);
                if (mLoadMoreListener != null && position >= mItems.size() - LOAD_MORE_THRESHOLD) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager2 viewPager() {
        return mViewPager;
    }

    public void setLifeCycle(Lifecycle lifecycle) {
        if (mLifeCycle != null) {
            mLifeCycle.removeObserver(this);
        }
        mLifeCycle = lifecycle;
        if (mLifeCycle != null) {
            mLifeCycle.addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE:
                mPausedByLifecycle = true;
                pause();
                break;
            case ON_RESUME:
                if (mPausedByLifecycle) {
                    mPausedByLifecycle = false;
                    resume();
                }
                break;
            case ON_DESTROY:
                stop();
                setLifeCycle(null);
                break;
            default:
                break;
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        mAutoPlayNext = autoPlayNext;
    }

    /**
     * Replaces the list. The page shown stays, and goes on playing, when its item is still in the
     * new list; else the first page plays.
     */
    public void setItems(List<Item> items) {
        int kept = items == null || mItems.isEmpty() ? -1 : items.indexOf(mItems.get(mViewPager.getCurrentItem()));
        if (kept < 0) {
            stop();
        } else if (mPlayingPosition != RecyclerView.NO_POSITION) {
            mPlayingPosition = kept;
        }
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(Math.max(kept, 0), false);
        if (kept < 0 && !mItems.isEmpty()) {
            // Plays once the first page is laid out.
            mViewPager.post(() -> playAt(mViewPager.getCurrentItem()));
        }
    }

    /** Adds items after the current ones; what plays goes on playing. */
    public void appendItems(List<Item> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mItems.size();
        mItems.addAll(items);
        mAdapter.notifyItemRangeInserted(start, items.size());
    }

    public int getItemCount() {
        return mItems.size();
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /** The holder of the page on screen, or null before it is laid out. */
    public RecyclerView.ViewHolder getCurrentViewHolder() {
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        return recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(mViewPager.getCurrentItem());
    }

    public void resume() {
        VideoView videoView = currentVideoView();
        if (videoView != null) {
            videoView.startPlayback();
        }
    }

    public void pause() {
        VideoView videoView = currentVideoView();
        if (videoView != null) {
            videoView.pausePlayback();
        }
    }

    public void stop() {
        VideoView videoView = videoViewAt(mPlayingPosition);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        mPlayingPosition = RecyclerView.NO_POSITION;
    }

    /** Nothing of the pager takes the back key: the host handles it. */
    public boolean onBackPressed() {
        return false;
    }

    private void playAt(int position) {
        if (position == mPlayingPosition) {
            return;
        }
        stop();
        VideoView videoView = videoViewAt(position);
        if (videoView == null) {
            return;
        }
        mPlayingPosition = position;
        videoView.startPlayback();
        L.d(this, "playAt", position);
    }

    private VideoView currentVideoView() {
        return videoViewAt(mViewPager.getCurrentItem());
    }

    private VideoView videoViewAt(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof PageHolder ? ((PageHolder) holder).videoView : null;
    }

    /** The url and cover of an item's first video, or null when it has none. */
    static VideoItem videoItemOf(Item item) {
        if (!(item instanceof ListData)) {
            return null;
        }
        ListData data = (ListData) item;
        List<VideoRspList> videos = data.getVideoRspList();
        if (videos == null || videos.isEmpty() || videos.get(0).getVideoUrl() == null) {
            return null;
        }
        return VideoItem.createUrlItem(String.valueOf(data.getId()), videos.get(0).getVideoUrl(), data.getCover());
    }

    private final class PageHolder extends RecyclerView.ViewHolder implements Dispatcher.EventListener {
        final VideoView videoView;

        PageHolder(VideoView videoView) {
            super(videoView);
            this.videoView = videoView;
            PlaybackController controller = new PlaybackController();
            controller.bind(videoView);
            controller.addPlaybackListener(this);
        }

        @Override
        public void onEvent(Event event) {
            if (event.code() != Player.EVENT_COMPLETED || !mAutoPlayNext) {
                return;
            }
            int next = getBindingAdapterPosition() + 1;
            if (next > 0 && next < mItems.size()) {
                mViewPager.setCurrentItem(next, true);
            }
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VideoView videoView = new VideoView(parent.getContext());
            videoView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new PageHolder(videoView);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            VideoItem videoItem = videoItemOf(mItems.get(position));
            if (videoItem != null) {
                holder.videoView.bindDataSource(VideoItem.toMediaSource(videoItem));
            }
        }

        @Override
        public void onViewRecycled(@NonNull PageHolder holder) {
            holder.videoView.stopPlayback();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /** The item itself, so that a page whose item a new list keeps keeps its holder and player. */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(mItems.get(position));
        }
    }
}
